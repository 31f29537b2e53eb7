package com.belrero.common;

import android.app.Application;

/**
 * The application base that the apps built on this library extend.
 */
public class BaseApplication extends Application {
}
