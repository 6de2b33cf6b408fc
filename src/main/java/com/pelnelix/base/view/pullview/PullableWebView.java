package com.pelnelix.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that can be pulled down to refresh when scrolled to its top. A page has nothing to
 * load more, so it never starts a pull up.
 */
public class PullableWebView extends WebView implements Pullable {

	public PullableWebView(Context context) {
		super(context);
	}

	public PullableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		return false;
	}
}
