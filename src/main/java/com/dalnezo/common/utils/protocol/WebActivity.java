/*
 * An activity that only displays a page: onCreate inflates its layout and points that layout's web
 * view at the fixed asset URL, and never reads the intent that started it.
 */
package com.dalnezo.common.utils.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ymtx.hczzxtj.mi.R;

/**
 * Shows the privacy policy that ships in the app's assets.
 */
public class WebActivity extends Activity {
	public static final String PRIVACY_URL = "file:///android_asset/privacy.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ym_web_layout);
		((WebView) findViewById(R.id.web_view)).loadUrl(PRIVACY_URL);
	}
}
