// Stand-in for the XPopup library (not served): plain popups for this app's code; not the vendor's code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * A bottom popup listing strings. Its layout (bindLayoutId) and row layout (bindItemLayoutId) come
 * from the app and are looked up by id name: the layout holds a RecyclerView "recyclerView" and
 * may hold a TextView "tv_title" (shown only for a non-empty title) and "tv_cancel" (closes the
 * popup); a row holds a TextView "tv_text" and may hold an ImageView "iv_image" (shown when
 * iconIds has an entry for the row). The checked row's text is marked selected. A row tap
 * reports the row to the listener and closes the popup.
 */
public class BottomListPopupView extends BottomPopupView {
    private final int bindLayoutId;
    private final int bindItemLayoutId;
    private final CharSequence title;
    private final String[] data;
    private final int[] iconIds;
    private final int checkedPosition;
    private final OnSelectListener selectListener;

    public BottomListPopupView(Context context, int bindLayoutId, int bindItemLayoutId,
                               CharSequence title, String[] data, int[] iconIds,
                               int checkedPosition, OnSelectListener selectListener) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        this.checkedPosition = checkedPosition;
        this.selectListener = selectListener;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private int textColor() {
        return popupInfo.isDarkTheme ? Color.WHITE : Color.parseColor("#333333");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleView = findViewById(idOf("tv_title"));
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                titleView.setTextColor(textColor());
            }
        }
        View cancelView = findViewById(idOf("tv_cancel"));
        if (cancelView != null) {
            cancelView.setOnClickListener(v -> dismiss());
        }
        RecyclerView recyclerView = findViewById(idOf("recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RowAdapter());
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext())
                    .inflate(bindItemLayoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            View row = holder.itemView;
            TextView text = row.findViewById(idOf("tv_text"));
            text.setText(data[position]);
            text.setTextColor(textColor());
            text.setSelected(position == checkedPosition);
            ImageView image = row.findViewById(idOf("iv_image"));
            if (image != null) {
                if (iconIds != null && position < iconIds.length) {
                    image.setVisibility(View.VISIBLE);
                    image.setImageResource(iconIds[position]);
                } else {
                    image.setVisibility(View.GONE);
                }
            }
            row.setOnClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (selectListener != null) {
                    selectListener.onSelect(at, data[at]);
                }
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.length;
        }
    }
}
