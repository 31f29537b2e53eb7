/*
 * Starts activities with or without extras; both entry points go through the three-argument
 * method.
 */
package com.belrero.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtil {

	public static void openActivity(Activity activity, Class<?> cls) {
		openActivity(activity, cls, null);
	}

	/**
	 * Starts cls from activity, with the bundle's values as the intent's extras.
	 */
	public static void openActivity(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		// A null bundle starts the activity with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}
}
