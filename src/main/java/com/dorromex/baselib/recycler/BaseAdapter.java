package com.dorromex.baselib.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that keeps its own copy of the data, binds each row with its model and routes row
 * taps to the holder's onItemClick.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    protected List<T> mData = new ArrayList<>();

    /**
     * Replaces the whole list; null leaves it empty.
     */
    public void replace(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the end of the list; null adds nothing.
     */
    public void addAllData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    /**
     * Null for a position outside the list.
     */
    public T getData(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        holder.onBindData(getData(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, since rows move when items are inserted above them.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    holder.onItemClick(getData(adapterPosition), adapterPosition);
                }
            }
        });
    }
}
