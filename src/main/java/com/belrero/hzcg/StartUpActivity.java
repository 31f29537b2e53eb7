/*
 * Declares a screen that adds nothing to BaseActivity.
 */
package com.belrero.hzcg;

import com.belrero.hzcg.common.BaseActivity;

public class StartUpActivity extends BaseActivity{
}
