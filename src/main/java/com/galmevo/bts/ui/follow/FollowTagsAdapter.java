/*
 * Fills HeaderAdapter's data rows with followed tags, all of one view type, each built from
 * item_tag_select. Binding a row hands the tag to TagSelectHoder and installs a long-press
 * handler; the sheet it opens sends a pin flip to TagApi, and a success broadcasts
 * RefreshTagTopEvent on EventBus instead of changing the row in place. Window attach and detach
 * events are forwarded to the holder's own hooks.
 */
package com.galmevo.bts.ui.follow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.api.tag.TagApi;
import com.galmevo.bts.common.Constants;
import com.galmevo.bts.event.RefreshTagTopEvent;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.post.tag.TagSelectHoder;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHBottomSheet;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The followed tags: each row opens the tag and carries the join toggle (TagSelectHoder type 2); a long
 * press offers to pin the tag to the top (or unpin it), after which the lists reload (RefreshTagTopEvent).
 */
public class FollowTagsAdapter extends HeaderAdapter<BaseTagJson> {

    public FollowTagsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_select, parent, false);
        return new TagSelectHoder(view, 2);
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        final BaseTagJson tag = mDataList.get(position);
        holder.bind(tag, position);
        // Set on every bind because the handler captures this row's tag; returning true consumes
        // the press so no click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The row's context must be an Activity; the cast fails otherwise.
                showTopSheet((Activity) v.getContext(), tag);
                return true;
            }
        });
    }

    private void showTopSheet(Activity activity, final BaseTagJson tag) {
        BHBottomSheet sheet = new BHBottomSheet(activity, new BHBottomSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(int sheetTag) {
                // Asks for the opposite of the current is_top, and the reply is handled on the
                // main thread, where the toast and the event post run.
                new TagApi().tagTop(tag.tid, !tag.is_top).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<EmptyJson>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request only shows its message; the row stays as it
                                // was.
                                ToastUtil.showLENGTH_SHORT(e.getMessage());
                            }

                            @Override
                            public void onNext(EmptyJson emptyJson) {
                                // tag.is_top itself is not changed here; the reloaded lists bring
                                // the new state.
                                EventBus.getDefault().post(new RefreshTagTopEvent());
                            }
                        });
            }
        });
        sheet.addItems(Collections.singletonList(new BHBottomSheet.OptionItem(
                tag.is_top ? Constants.kTextTopCancel : Constants.kTextTop, Constants.kTagTop)));
        sheet.showOption();
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Forwards to the holder, whose base hooks do nothing unless its class overrides them.
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }
}
