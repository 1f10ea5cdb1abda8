/*
 * Shows text toasts one at a time, and each new toast cancels the previous one before it appears.
 * Every toast passes through hook, which uses reflection to reach Toast's private mTN field and
 * that object's mHandler, both resolved once in the static block. Hook then swaps that handler for
 * a wrapper that catches and prints exceptions thrown while its messages are handled.
 */
package com.dorromex.baselib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorromex.baselib.BaseApplication;

import java.lang.reflect.Field;

/**
 * 单例Toast
 */

public class SingleToast {
    /**
     * Holds the most recently shown toast so the next call can cancel it; only showToastInternal
     * reads or writes it.
     */
    private static Toast mToast;

    private static Field sFieldTN;
    private static Field sFieldTNHandler;

    static {
        try {
            sFieldTN = Toast.class.getDeclaredField("mTN");
            if (sFieldTN != null) {
                sFieldTN.setAccessible(true);
                sFieldTNHandler = sFieldTN.getType().getDeclaredField("mHandler");
                sFieldTNHandler.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because it is built with Handler's no-argument constructor, the wrapper is bound to the
     * Looper of the thread that shows the toast, while handleMessage forwards each message to the
     * wrapped original handler.
     */
    private static class SafelyHandlerWrapper extends Handler {

        private Handler mHandler;

        SafelyHandlerWrapper(Handler mHandler) {
            this.mHandler = mHandler;
        }


        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (mHandler != null) {
                mHandler.handleMessage(msg);
            }
        }
    }

    public static void showToastLong(String msg) {
        showToastInternal(msg, Toast.LENGTH_LONG);
    }

    public static void showToastShort(String msg) {
        showToastInternal(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(int msg) {
        String text = BaseApplication.getApplication().getResources().getString(msg);
        showToastInternal(text, Toast.LENGTH_SHORT);
    }

    private static void showToastInternal(String msg, int duration) {
        try {
            Context context = BaseApplication.getApplication();
            if (mToast != null) {
                mToast.cancel();
            }
            // The application Context is used so the toast holds no reference to an Activity.
            mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
            hook(mToast);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void hook(Toast toast) {
        try {
            if (sFieldTN != null) {
                Object tn = sFieldTN.get(toast);
                Handler preHandler = (Handler) sFieldTNHandler.get(tn);
                sFieldTNHandler.set(tn, new SafelyHandlerWrapper(preHandler));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
