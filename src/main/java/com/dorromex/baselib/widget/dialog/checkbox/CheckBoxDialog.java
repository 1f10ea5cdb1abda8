/*
 * Shows a list of CheckBoxDialogModel items as single-choice check boxes in a vertical
 * RecyclerView and passes each newly checked model to the caller's listener. onCreate builds the
 * adapter, connects its callback to this dialog's listener, attaches it, and only then hands over
 * the models. Only the constructor that takes a list supplies models; the theme constructor leaves
 * the list unset.
 */
package com.dorromex.baselib.widget.dialog.checkbox;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorromex.baselib.R;

import java.util.List;

public class CheckBoxDialog extends Dialog {

    RecyclerView mRecyclerCheckBox;
    private List<CheckBoxDialogModel> mModels;

    public CheckBoxDialog(Context context,List<CheckBoxDialogModel> models) {
        super(context);
        mModels = models;
    }

    public CheckBoxDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private CheckBoxDialogAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_lib_dialog_checkbox);
        mRecyclerCheckBox = findViewById(R.id.recycler_check_box_dialog);
        mRecyclerCheckBox.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CheckBoxDialogAdapter();
        // The inner listener reads mCheckBoxDialogCheckListener only when a check happens, so
        // setCheckedChangedListener works whether it is called before or after the dialog is
        // shown.
        mAdapter.setOnCheckedChangedListener(new OnCheckBoxDialogCheckListener() {
            @Override
            public void onCheckedChanged(CheckBoxDialogModel obj) {
                if (mCheckBoxDialogCheckListener!=null){
                    mCheckBoxDialogCheckListener.onCheckedChanged(obj);
                }
            }
        });
        mRecyclerCheckBox.setAdapter(mAdapter);
        // The models go in after the adapter is attached, so the first layout already shows them.
        mAdapter.replace(mModels);
    }

    private OnCheckBoxDialogCheckListener mCheckBoxDialogCheckListener;

    public void setCheckedChangedListener(OnCheckBoxDialogCheckListener checkBoxDialogCheckListener) {
        this.mCheckBoxDialogCheckListener = checkBoxDialogCheckListener;
    }

}
