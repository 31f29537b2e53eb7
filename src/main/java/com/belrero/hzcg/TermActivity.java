/*
 * Shows the terms of service: a WebView created in code becomes the base content and loads the
 * bundled asset term.html.
 */
package com.belrero.hzcg;

import android.os.Bundle;
import android.webkit.WebView;

import com.belrero.hzcg.common.BaseActivity;

public class TermActivity extends BaseActivity{
	
  WebView webTermView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webTermView=new WebView(this);
		
		setBaseContentLayout(webTermView);
		setTitle("服务条款");
		
		getTerm();
	}
	public void getTerm() {
		webTermView.loadUrl("file:///android_asset/term.html");
	}
}
