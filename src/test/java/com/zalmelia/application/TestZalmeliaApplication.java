/*
 * Puts SoLoader in test mode before the application's own onCreate runs, so every Robolectric test
 * can start the app.
 */
package com.zalmelia.application;

import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric: Fresco's SoLoader finds no native library dir here, so it is
 * put in test mode before the app starts. Robolectric picks this class up by its name.
 */
public class TestZalmeliaApplication extends ZalmeliaApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
