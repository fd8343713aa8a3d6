package com.tellavo.shine;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
