/*
 * Shared base for the app's RecyclerView adapters: items live in mData, which subclasses read when
 * binding, and each change redraws the whole list.
 */
package com.lanvavia.card.ui.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, replaced or extended a page at a time.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mData = new ArrayList<>();

    public BaseAdapter() {
    }

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> data) {
        // The same list object is kept and refilled, so the caller's list itself is not held.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }
}
