/*
 * Callback that receives the model of the row a user just checked.
 */
package com.dorromex.baselib.widget.dialog.checkbox;

public interface OnCheckBoxDialogCheckListener {
    void onCheckedChanged(CheckBoxDialogModel model);
}
