/*
 * Shows LicenseFragment inside base_frame. The fragment is added with commitAllowingStateLoss, so
 * the commit still goes through if the activity state was already saved.
 */
package com.belrero.hzcg;

import android.os.Bundle;

import com.belrero.hzcg.common.BaseActivity;
import com.belrero.hzcg.fragments.LicenseFragment;

public class LicenseIllegalDetailActivity  extends BaseActivity{
	LicenseFragment fragment;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.base_framelayout);
		init();
	}

	private void init() {
		setTitle("驾驶证违法信息");
		fragment = new LicenseFragment();

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.base_frame, fragment).commitAllowingStateLoss();
	}

}
