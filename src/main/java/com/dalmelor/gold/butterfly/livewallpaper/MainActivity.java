/*
 * Activity that takes the wallpaper preview and apply flow from BaseThemeActivity and supplies the
 * id passed to StartAppSDK.init.
 */
package com.dalmelor.gold.butterfly.livewallpaper;

import android.os.Bundle;

import indian.plusone.launcher.lwp.theme.BaseThemeActivity;

public class MainActivity extends BaseThemeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getStartappId() {
        return "YOUR_STARTAPP_APP_ID";
    }
}
