/*
 * A dialog themed with LoadingDialogStyle that shows a text message inside the
 * base_lib_dialog_loading layout, with a Builder that creates it and sets the message before
 * returning it.
 */
package com.dorromex.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dorromex.baselib.R;

public class LoadingDialog extends Dialog {

    private TextView mMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_lib_dialog_loading);

        // mMessage exists only after onCreate, so calling setMessage before the dialog is created
        // would dereference null.
        mMessage = findViewById(android.R.id.message);
    }

    public void setMessage(String msg) {
        mMessage.setText(msg);
    }

    /**
     * Booleans left unset stay false, so a built dialog can be dismissed by neither back nor
     * outside touches unless the setters are called.
     */
    public static class Builder {
        private Context context;
        private String message;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Replaces the Context given to the constructor and returns this builder for chaining.
         */
        public Builder builder(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            // create() runs onCreate now, before showing, so the message view exists when
            // setMessage is called next.
            dialog.create();

            dialog.setMessage(message);

            return dialog;
        }

        public void show() {
            build().show();
        }
    }
}
