// Stand-in for the StartApp ad SDK's splash settings: the stand-in shows no splash, so they are not kept.
package com.startapp.sdk.ads.splash;

public class SplashConfig {
    public enum Theme {
        USER_DEFINED
    }

    public enum MinSplashTime {
        REGULAR
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        return this;
    }

    public SplashConfig setMinSplashTime(MinSplashTime minSplashTime) {
        return this;
    }
}
