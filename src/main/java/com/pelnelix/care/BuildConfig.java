package com.pelnelix.care;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
