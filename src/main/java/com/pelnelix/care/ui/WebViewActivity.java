/*
 * Shows either a bundled page or a page whose URL arrives with the intent in a WebView, choosing
 * both title and source from the integer type extra.
 */
package com.pelnelix.care.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelnelix.base.ui.CloseActivity;
import com.pelnelix.care.R;

/**
 * @Description: WebView显示条款、规则等信息的界面
 *
 */
public class WebViewActivity extends CloseActivity {
    /**
     * intent参数：类型
     */
    public static final String INTENT_TYPE = "EXTRA_TYPE";

    /**
     * intent参数：规则
     */
    public static final String INTENT_RULE = "EXTRA_RULE";

    /**
     * int类型：隐私策略
     */
    public static final int INTENT_TYPE_POLICY = 0x01;

    /**
     * int类型：服务条款
     */
    public static final int INTENT_TYPE_TERMS = 0x02;

    /**
     * int类型：提现规则
     */
    public static final int INTENT_TYPE_CASH = 0x04;

    /**
     * int类型：用户报销规则
     */
    public static final int INTENT_TYPE_SERVICE = 0x05;

    /**
     * WebView
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview_layout_page);

        WebSettings settings = mWebView.getSettings();
        // No cache is used, so each opening loads the page afresh rather than showing a stored
        // copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A missing type defaults to 0, which matches no case, so neither a title nor a page is
        // set.
        int type = getIntent().getIntExtra(INTENT_TYPE, 0);
        // Only the cash and service types read this URL. It is null when the extra was not
        // supplied.
        String rule = getIntent().getStringExtra(INTENT_RULE);

        switch (type) {
            case INTENT_TYPE_POLICY: // 隐私策略
                setTitle(R.string.about_label_policy);
                // The policy and terms pages are files bundled in the app's assets, so they need
                // no extra from the caller.
                mWebView.loadUrl("file:///android_asset/html/policy_cn.html");
                break;
            case INTENT_TYPE_TERMS: // 服务条款
                setTitle(R.string.about_label_terms);
                mWebView.loadUrl("file:///android_asset/html/terms_cn.html");
                break;
            case INTENT_TYPE_CASH: // 提现规则
                setTitle(R.string.wallet_label_rule);
                mWebView.loadUrl(rule);
                break;
            case INTENT_TYPE_SERVICE: // 报销规则
                setTitle(R.string.reservation_care_menu_expenses);
                mWebView.loadUrl(rule);
                break;
        }
    }
}
