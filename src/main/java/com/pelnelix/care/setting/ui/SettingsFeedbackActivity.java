/*
 * A form where the user writes feedback, optionally tied to an order whose id comes in the
 * launching intent. initView shows the order row only when that id is present. Tapping submit runs
 * doFeedBack, which sends the text and the id to the server. loadingData shows a confirmation and
 * closes the screen once the reply parses as an empty result.
 */
package com.pelnelix.care.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.pelnelix.care.setting.api.FeedbackApi;

public class SettingsFeedbackActivity extends BackActivity {

    /**
     * Order id taken from the intent extra. It is null when the caller passed none, and it is
     * passed to the request parameters in both cases.
     */
    private String mOrderId;

    @InjectView(R.id.et_setting_feedback_content)
    EditText mContentTv;

    @InjectView(R.id.settings_feedback_ordernumber_lin)
    LinearLayout mOrderLin;

    @InjectView(R.id.tv_setting_feedback_submit)
    TextView mSubmit;

    @InjectView(R.id.settings_feedback_ordernumber_tv)
    TextView mOrderTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_feedback);
        ButterKnife.inject(this);
        mOrderId = getIntent().getStringExtra(Globals.EXTRA_OBJECT_ORDER);
        initView();
    }

    private void initView() {
        setTitle(R.string.setting_label_feedback_title);
        // With no order id the whole row is removed from the layout, not just left blank.
        if (!StringUtils.isEmpty(mOrderId)) {
            mOrderLin.setVisibility(View.VISIBLE);
            mOrderTv.setText(mOrderId);
        } else {
            mOrderLin.setVisibility(View.GONE);
        }
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_feedback_submit:
                doFeedBack();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    private void doFeedBack() {
        String content = mContentTv.getText().toString();
        // Empty content is refused with a hint toast, and no request is sent.
        if (!StringUtils.isEmpty(content)) {
            executeRequest(new GsonRequest<>(Request.Method.POST,
                    "https://service.example/system/feedback.json", FeedbackApi.getParams(mOrderId, content)
                    , VoidModel.class, responseListener(), errorListener()));
        } else {
            ToastUtils.showShort(R.string.setting_label_feedback_hint);
        }
    }

    @Override
    protected void loadingData(BaseModel object) {
        // Only a VoidModel reply counts as success. Here the toast and finish run before the base
        // class handles the result.
        if (object instanceof VoidModel) {
            ToastUtils.showShort(R.string.setting_label_feedback_ok);
            finish();
        }
        super.loadingData(object);
    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
