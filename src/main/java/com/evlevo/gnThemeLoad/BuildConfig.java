package com.evlevo.gnThemeLoad;

/**
 * Build settings that Gradle would generate; written by hand for the Maven build.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.evlevo.gnThemeLoad";

    // AdMob test device ids (AdUtil); none are registered.
    public static final String[] array_test_device = {};
}
