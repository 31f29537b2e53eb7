/*
 * An application subclass that adds one public static key string to its base class.
 */
package com.belrero.hzcg.common;

import com.belrero.common.BaseApplication;

public class HzcgApplication extends BaseApplication {
	public static String umeng_keyString = "YOUR_UMENG_APP_KEY";
}
