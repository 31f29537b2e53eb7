/*
 * Forces each activity built on this base into portrait whenever it resumes, and requests the
 * change only when the current orientation differs.
 */
package com.belrero.hzcg.common;

import android.content.pm.ActivityInfo;

import com.belrero.common.BaseFragmentActivity;

public class BaseActivity extends BaseFragmentActivity {

	@Override
	protected void onResume() {
		if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

}
