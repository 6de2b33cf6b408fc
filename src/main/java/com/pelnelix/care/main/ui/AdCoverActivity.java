/*
 * Shows a web page, whose URL comes from the launching intent, inside a pull-to-refresh layout.
 * onCreate binds the views and reads the URL, closing at once when the URL is empty. Otherwise
 * initView picks the title from an int extra, loads the page and makes a pull-down reload it.
 */
package com.pelnelix.care.main.ui;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.ui.CloseActivity;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.pullview.PullToRefreshLayout;
import com.pelnelix.base.view.pullview.PullableWebView;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;

/**
 * @description : 广告页面
 * @ClassName: AdCoverActivity
 */
public class AdCoverActivity extends CloseActivity {

  @InjectView(R.id.activity_cover_layout)
  PullToRefreshLayout mRefreshView;
  @InjectView(R.id.activity_cover_webview)
  PullableWebView mWebView;
  /**
   * Read in onCreate before initView runs; initView loads it.
   */
  private String mUrl;
  /**
   * Values of the INTENT_TYPE extra; initView uses them only to choose the screen title.
   */
  public static final int INTENT_TYPE_PEOPLE = 1;
  public static final int INTENT_TYPE_CAMPAINFRAGMENT = 2;
  public static final String INTENT_TYPE = "EXTRA_TYPE";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_cover);
    // Must follow setContentView, because the views it looks up exist only once the layout is
    // inflated.
    ButterKnife.inject(this);

    mUrl = getIntent().getStringExtra(Globals.EXTRA_WEB_URL);
    // When StringUtils.isEmpty reports the URL empty, the activity finishes and returns before
    // initView, so nothing loads.
    if (StringUtils.isEmpty(mUrl)) {
      finish();
      return;
    }

    initView();
  }

  private void initView() {
    // A missing extra reads as 0 and falls to default, which leaves the title unchanged.
    int type = getIntent().getIntExtra(AdCoverActivity.INTENT_TYPE, 0);
    switch (type) {
      case INTENT_TYPE_PEOPLE:
        setTitle(R.string.ad_cover_activity_title);
        break;
      case INTENT_TYPE_CAMPAINFRAGMENT:
        setTitle(R.string.notice_label_campaign);
        break;
      default:
        break;
    }
    mWebView.loadUrl(mUrl);

    mRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

      @Override
      public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mWebView.reload();
        // Called right after reload is started, not when the page finishes loading.
        mRefreshView.refreshFinish(0);
      }

      // Pulling up does nothing; only refresh is handled.
      @Override
      public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
      }
    });
  }
}
