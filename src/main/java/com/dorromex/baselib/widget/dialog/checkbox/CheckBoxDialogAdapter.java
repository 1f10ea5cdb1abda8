/*
 * Keeps one checked row at a time. The adapter holds checkedPosition and copies it into each
 * holder on every bind. Until the user picks a row, each row shows its model's isDefault flag.
 * When a row becomes checked at a new position, the adapter records it, rebinds every row so the
 * old row unchecks, and reports that row's model to the listener.
 */
package com.dorromex.baselib.widget.dialog.checkbox;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.dorromex.baselib.R;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;

public class CheckBoxDialogAdapter extends BaseAdapter<CheckBoxDialogModel, CheckBoxDialogAdapter.CheckBoxViewHolder> {

    /**
     * -1 means the user has not picked anything yet, so each row falls back to its own isDefault
     * flag.
     */
    private int checkedPosition = -1;

    public static class CheckBoxViewHolder extends BaseViewHolder<CheckBoxDialogModel> {
        CheckBox mCheckBox;
        /**
         * Holder's copy of the adapter's checkedPosition, written by onBindViewHolder before each
         * bind.
         */
        private int checkedPosition;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.checkbox_dialog);
        }

        @Override
        public void onBindData(CheckBoxDialogModel obj, final int position) {
            mCheckBox.setText(obj.getTitle());
            // The listener of the row this holder showed before must not hear the checks below.
            mCheckBox.setOnCheckedChangeListener(null);
            // Example: with checkedPosition 2, only row 2 shows checked, whatever isDefault says
            // for any row.
            if (checkedPosition != -1) {
                mCheckBox.setChecked(checkedPosition == position);
            } else {
                mCheckBox.setChecked(obj.isDefault());
            }

            // A checked box can't be clicked, so tapping it can't uncheck it. The selection
            // changes only by checking another row.
            if (mCheckBox.isChecked()) {
                mCheckBox.setClickable(false);
            } else {
                mCheckBox.setClickable(true);
            }
            // position is captured from this bind, so the callback reports the row this holder
            // shows now.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mCheckedChangeListener != null) {
                        mCheckedChangeListener.onCheckedChanged(buttonView, isChecked, position);
                    }
                }
            });
        }

        public void setCheckedPosition(int checkedPosition) {
            this.checkedPosition = checkedPosition;
        }

        public interface OnCheckedChangeListener {
            void onCheckedChanged(View buttonView, boolean isChecked, int position);
        }

        private OnCheckedChangeListener mCheckedChangeListener;

        public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
            this.mCheckedChangeListener = checkedChangeListener;
        }
    }

    @NonNull
    @Override
    public CheckBoxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.base_lib_view_holder_check_box_dialog, parent, false);
        return new CheckBoxViewHolder(view);
    }

    @SuppressWarnings("all")
    @Override
    public void onBindViewHolder(@NonNull CheckBoxViewHolder holder, int position) {
        // The holder's position and listener are set before the base-class binding at the end of
        // this method runs.
        holder.setCheckedPosition(checkedPosition);
        holder.setOnCheckedChangeListener(new CheckBoxViewHolder.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View buttonView, boolean isChecked, int position) {
                // Unchecks are ignored, and checking the row that is already selected does
                // nothing. Example: checkedPosition 1, user checks row 3, checkedPosition becomes
                // 3, all rows rebind so row 1 unchecks, and the listener receives getData(3).
                if (isChecked) {
                    if (checkedPosition != position) {
                        checkedPosition = position;
                        // Rebinding every row pushes the new checkedPosition into every visible
                        // holder.
                        notifyDataSetChanged();
                        if (mCheckBoxDialogCheckListener!=null){
                            mCheckBoxDialogCheckListener.onCheckedChanged(getData(checkedPosition));
                        }
                    }
                }
            }
        });
        super.onBindViewHolder(holder, position);
    }

    private OnCheckBoxDialogCheckListener mCheckBoxDialogCheckListener;

    public void setOnCheckedChangedListener(OnCheckBoxDialogCheckListener checkBoxDialogCheckListener) {
        this.mCheckBoxDialogCheckListener = checkBoxDialogCheckListener;
    }
}
