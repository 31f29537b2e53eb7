/*
 * Opens a screen that shows the bundled register_help.html asset in a WebView created in code,
 * with the screen title set to 注册帮助.
 */
package com.belrero.hzcg;

import android.os.Bundle;
import android.webkit.WebView;

import com.belrero.hzcg.common.BaseActivity;

/**
 * How to register, from the page bundled in the app assets.
 */
public class RegisterHelpActivity extends BaseActivity {

	WebView webHelpView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webHelpView = new WebView(this);
		setBaseContentLayout(webHelpView);
		setTitle("注册帮助");
		webHelpView.loadUrl("file:///android_asset/register_help.html");
	}
}
