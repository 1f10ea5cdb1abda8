/*
 * Collects a feedback message and an optional contact, then uploads them encrypted. onCreate binds
 * the views, styles the status bar and wires the events. A text watcher keeps the character
 * counter and the submit button in step with the content field. On submit, the content is checked,
 * packed with the contact into JSON, encrypted with AesUtils and sent through CommonHttpManager on
 * an IO thread, with the result handled on the main thread. Success closes the screen; failure
 * only shows a toast, so the user can try again.
 */
package com.dorromex.baselib.common.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.dorromex.baselib.R;
import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.baselib.e.AesUtils;
import com.dorromex.baselib.http.CommonHttpManager;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;
import com.dorromex.baselib.statistic.StatisticUtils;
import com.dorromex.baselib.utils.SingleToast;
import com.dorromex.baselib.widget.TitleBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONObject;

public class FeedbackActivity extends BaseNightModeActivity {

    private TitleBar mTitleBar;
    private Button mBtSubmit;
    private EditText mEtFeedbackContent;
    private EditText mEtFeedbackContact;
    private TextView mTvCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_lib_activity_feedback);
        mTitleBar = findViewById(R.id.title_bar_feed_back);
        mBtSubmit = findViewById(R.id.bt_submit);
        mEtFeedbackContent = findViewById(R.id.et_feedback_content);
        mEtFeedbackContact = findViewById(R.id.et_feedback_contact);
        mTvCount = findViewById(R.id.tv_count);
        initStatusBar();
        setEvent();
        StatisticUtils.onUMengEvent("feedback_page");
    }


    private void setEvent() {
        mTitleBar.setTitleBarListener(new TitleBar.ITitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onCloseClick() {

            }
        });
        mEtFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 80, so 12 characters gives "12/80";
                // here the 80 appears only in the label, and this method checks no length against
                // it.
                if (s != null) {
                    mTvCount.setText(s.length() + "/80");
                    if (s.length() == 0) {
                        mBtSubmit.setEnabled(false);
                    } else {
                        mBtSubmit.setEnabled(true);
                    }
                }
            }
        });
        mBtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtFeedbackContent.getText().toString();
                // The contact may be empty; it is then sent as an empty string, not left out.
                String contact = mEtFeedbackContact.getText().toString();
                // The watcher enables the button for any non-empty text, including spaces only, so
                // this trimmed check is what rejects blank input: "   " passes the watcher but
                // fails here.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    SingleToast.showToastShort("内容不能为空");
                    return;
                }
                StatisticUtils.onUMengEvent("feedback_submit");
                JSONObject jsonObject = new JSONObject();
                // JSONObject.put fails only for a null key or a non-finite number, so with two
                // string values the catch is not expected to run.
                try {
                    jsonObject.put("content", content);
                    jsonObject.put("contact", contact);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the encrypted JSON text is sent as the request body.
                String body = AesUtils.encrypt(jsonObject.toString());
                // The request runs on the IO scheduler and both callbacks on the main thread,
                // where toasts and finish have to run.
                CommonHttpManager.getInstance().getHttpService().uploadFeedback(body).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> objectBaseResponse) throws Throwable {
                        SingleToast.showToastShort("提交成功");
                        // On success the page closes; on error the screen and the typed text stay
                        // for another attempt.
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        SingleToast.showToastShort("提交失败");
                    }
                });

            }
        });
    }


    /**
     * Sets a dark status-bar font over a transparent status bar.
     */
    private void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transparent)
                .init();
    }
}
