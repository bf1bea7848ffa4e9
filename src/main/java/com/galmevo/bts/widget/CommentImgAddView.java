/*
 * Shows a horizontally scrolling row of ResultItem entries through an ImgAdapter. Every
 * constructor calls init, so the layout manager and adapter exist before setSelectMedias or clear
 * can run. setSelectMedias keeps the same list it hands to the adapter, so getSelectedItems
 * returns that list and clear empties it in place before asking the adapter to redraw.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.galmevo.bts.ui.post.detail.ImgAdapter;
import com.zhihu.matisse.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class CommentImgAddView extends RecyclerView {

    /**
     * Starts empty so getSelectedItems and clear work before any selection is set.
     */
    private List<ResultItem> list = new ArrayList<>();

    private ImgAdapter adapter;

    public CommentImgAddView(Context context) {
        super(context);
        init();
    }

    public CommentImgAddView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentImgAddView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        adapter = new ImgAdapter(getContext());
        setAdapter(adapter);
    }

    public void setSelectMedias(List<ResultItem> list) {
        this.list = list;
        adapter.setSelectMedias(list);
    }

    public List<ResultItem> getSelectedItems() {
        return list;
    }

    /**
     * The list is the caller's object from setSelectMedias, so the caller sees it emptied too; a
     * null list set earlier would throw here.
     */
    public void clear() {
        list.clear();
        adapter.notifyDataSetChanged();
    }
}
