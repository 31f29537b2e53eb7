package com.belrero.hzcg;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
