package com.dorromex.baselib.widget.dialog.checkbox;

/**
 * One row of CheckBoxDialog: the text beside the box and whether it starts checked.
 */
public class CheckBoxDialogModel {

    private String title;
    private boolean isDefault;

    public CheckBoxDialogModel(String title, boolean isDefault) {
        this.title = title;
        this.isDefault = isDefault;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
