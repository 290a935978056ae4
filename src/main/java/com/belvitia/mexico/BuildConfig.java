package com.belvitia.mexico;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
