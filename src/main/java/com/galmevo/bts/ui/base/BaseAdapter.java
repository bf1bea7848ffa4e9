/*
 * Keeps rows for a RecyclerView in one list and pairs each change with the matching notify call;
 * subclasses supply the view holders. The bulk loaders addData, addDataRange, setData and
 * setDataWithoutNotify call the reset hook after updating. getData returns the live list, so
 * outside changes also need a notify.
 */
package com.galmevo.bts.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter基类
 * 
 * @param <T>
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

	
	protected List<T> mDataList = new ArrayList<T>();
	protected Context mContext;

	public BaseAdapter(Context context) {
		mContext = context;
	}

	public void addData(List<T> data) {
		if (data != null && !data.isEmpty()) {
			mDataList.addAll(data);
		}
		notifyDataSetChanged();
		reset();
	}

	public void reset() {

	}

	/**
	 * The start index is read before appending, so 10 rows plus 5 new ones notify the range (10,
	 * 5); null or empty input notifies a range of 0.
	 */
	public void addDataRange(List<T> data) {
		int startIndex = mDataList.size();
		if (data != null && !data.isEmpty()) {
			mDataList.addAll(data);
		}
		int size = mDataList.size();
		notifyItemRangeInserted(startIndex, size - startIndex);
		reset();
	}

	public void setData(List<T> data) {
		mDataList.clear();
		if (data != null && !data.isEmpty()) {
			mDataList.addAll(data);
		}
		notifyDataSetChanged();
		reset();
	}

	/**
	 * The caller must notify afterwards, or the RecyclerView keeps working from the old item
	 * count.
	 */
	public void setDataWithoutNotify(List<T> data) {
		mDataList.clear();
		if (data != null && !data.isEmpty()) {
			mDataList.addAll(data);
		}
		reset();
	}

	/**
	 * A position at or past the end is ignored.
	 */
	public void refreshData(T data, int postion) {
		if (postion < mDataList.size()) {
			mDataList.set(postion, data);
			notifyDataSetChanged();
		}

	}

	public void addFrontData(List<T> data) {
		if (data != null && !data.isEmpty()) {
			mDataList.addAll(0, data);
		}
		notifyDataSetChanged();
	}

	public void insertFirst(T data) {
		mDataList.add(0, data);
		notifyItemInserted(0);
	}

	public void insert(int index, T data) {
		mDataList.add(index, data);
		notifyItemInserted(index);
	}

	public void insertLast(T data) {
		mDataList.add(data);
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return mDataList;
	}

	/**
	 * Rows after the removed one are rebound so they learn their new positions; removing 2 from 6
	 * rebinds the range (2, 3).
	 */
	public void remove(int index) {
		mDataList.remove(index);
		notifyItemRemoved(index);
		notifyItemRangeChanged(index, mDataList.size() - index);
	}
	
	/**
	 * Only the row just before the removed one is rebound: removing 4 rebinds 3.
	 */
	public void removeFix(int index) {
		mDataList.remove(index);
		notifyItemRemoved(index);
		notifyItemChanged(index - 1);
	}

	public void clear() {
		mDataList.clear();
		notifyDataSetChanged();
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

}
