package com.dorromex.baselib.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for BaseAdapter: the adapter binds each row through onBindData and reports taps on the
 * row through onItemClick.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The model may be null.
     */
    public abstract void onBindData(T data, int position);

    /**
     * Called when the row view is tapped.
     */
    public void onItemClick(T data, int position) {
    }

    /**
     * Skips a view the row layout does not have; null text shows as empty.
     */
    protected void safeSetText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }
}
