/*
 * Creates the one ad SDK object at process start from the key array. It also sets static VivoAds
 * options for splash type, landscape mode and the target activity.
 */
package com.garronex.game;

import androidx.multidex.MultiDexApplication;

import com.perfectgames.sdk.VivoAds;

public class MyApplication extends MultiDexApplication{
    String[] appKeys = {
            "YOUR_APP_ID",
            "YOUR_AD_ID_1",
            "YOUR_AD_ID_2",
            "YOUR_AD_ID_3",
            "YOUR_AD_ID_4",
            "YOUR_AD_ID_5"
    };
    public VivoAds sdk;
    public static MyApplication application;
    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before the activity's onCreate reads application.sdk.
        application = this;
        sdk = new VivoAds(this , appKeys );

        VivoAds.SPLASH_TYPE = 1;
        VivoAds.IS_LANDSCAPE = true;
        VivoAds.TARGET_ACTIVITY = UnityPlayerActivity.class.getName();
    }
}
