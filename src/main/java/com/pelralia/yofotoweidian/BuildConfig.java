package com.pelralia.yofotoweidian;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
