/*
 * Shows a full-screen agreement dialog that cannot be cancelled, and turns two bracketed agreement
 * markers in its body text into tappable links. The caller builds it with a title and message,
 * registers an IDialogClickListener, then shows it. onCreate binds the views, wires the confirm
 * and cancel buttons, sets the title and finally calls setAgreementContent to build the spanned
 * body. Each button dismisses the dialog, then notifies the listener if one is set, then logs a
 * statistic event. Tapping a link opens its page through the router's "/base/h5" route.
 */
package com.dorromex.baselib.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorromex.baselib.R;
import com.dorromex.baselib.statistic.StatisticUtils;
import com.dorromex.baselib.utils.ResUtils;

public class CommonAgreeDialog extends Dialog {

    private static final String TAG = "CommonAgreeDialog";
    private Button mBtConfirm;
    private TextView mTvCancel;
    private TextView mTvTitle;
    private TextView mTvContent;
    Activity mActivity;
    private IDialogClickListener mDialogClickListener;

    private String mContent;
    private String mTitle;

    private String mAppName;

    public interface IDialogClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * Uses the full-screen style and keeps title and message in fields, because the views they go
     * into only exist once onCreate runs.
     */
    public CommonAgreeDialog(@NonNull Activity activity, String title, String message, String appName) {
        super(activity, R.style.full_screen_dialog);
        mTitle = title;
        mContent = message;
        mAppName = appName;
        init(activity);
    }


    /**
     * Leaves title and message null, so onCreate sets a null title and setAgreementContent returns
     * without touching the body text.
     */
    public CommonAgreeDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        init(activity);
    }


    private void init(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_lib_dialog_agreement);
        initWindow();
        mBtConfirm = findViewById(R.id.bt_confirm);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        // With both flags off, the back key and outside taps leave the dialog open, so only the
        // two buttons close it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the listener runs with the dialog already
                // closing; with no listener set, only the dismissal and the statistic event
                // happen.
                dismiss();
                if (mDialogClickListener != null) {
                    mDialogClickListener.onCancelClick();
                }
                StatisticUtils.onUMengEvent("agreement_cancel");
            }
        });

        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDialogClickListener != null) {
                    mDialogClickListener.onConfirmClick();
                }
                StatisticUtils.onUMengEvent("agreement_confirm");
            }
        });
        mTvTitle.setText(mTitle);
        setAgreementContent();
    }


    /**
     * Finds only the first occurrence of each marker and spans exactly its 6 characters, brackets
     * included; a marker at index 10 gets a span over 10 to 16. A missing marker (index -1) gets
     * no span, and a null message leaves the view untouched.
     */
    private void setAgreementContent() {
        if (mContent == null) {
            return;
        }
        try {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(mContent);
            int serviceStartIndex = mContent.indexOf("《服务协议》");
            if (serviceStartIndex >= 0) {
                spannableString.setSpan(new TextClick("http://www.app-site.example/user/app"), serviceStartIndex, serviceStartIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int privacyStartIndex = mContent.indexOf("《隐私协议》");
            if (privacyStartIndex >= 0) {
                spannableString.setSpan(new TextClick("http://www.app-site.example/privacy/app"), privacyStartIndex, privacyStartIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The link movement method is what delivers taps on the spans to TextClick.onClick;
            // without it the spans would only colour the text.
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvContent.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A link span that opens its URL through the router's H5 route; a null or empty URL, as left
     * by the no-arg constructor, makes taps do nothing.
     */
    private class TextClick extends ClickableSpan {
        private String url;

        public TextClick() {

        }

        public TextClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build("/base/h5").withString("url", url).navigation();
            }
        }

        /**
         * Because super is not called, the default link styling is skipped, so the marker gets
         * only this colour and no underline.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (ds != null) {
                ds.setColor(ResUtils.getColor(R.color.shallowBlue));     //设置颜色
            }
        }
    }

    /**
     * The field is read at click time, so the listener must be set before a button is tapped for
     * it to be notified.
     */
    public void setOnDialogClickListener(IDialogClickListener listener) {
        mDialogClickListener = listener;
    }


    /**
     * Edits the window's attribute object to match-parent width and height; onCreate calls it
     * after setContentView.
     */
    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }


}
