/*
 * Runs the chosen libGDX renderer as the live wallpaper. When the framework creates the
 * application, onCreateApplication builds a fill-screen config without accelerometer, compass or
 * wakelock and starts the listener that lwp_type selects, the same way BaseThemeActivity picks it.
 */
package indian.plusone.launcher.lwp.theme;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;

public abstract class BaseWallpaperService extends AndroidLiveWallpaperService {
    private ApplicationListener getAl() {
        // Any lwp_type value other than "ripple" gives the particle renderer.
        String type = getString(R.string.lwp_type);
        if (type.equals(BaseThemeActivity.TYPE_RIPPLE)) {
            return new WatterRippleAppListener(this);
        } else {
            return new ParticleRendrerAppListener(this);
        }
    }

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.resolutionStrategy = new FillResolutionStrategy();
        cfg.touchSleepTime = 0;
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useWakelock = false;
        // The listener is created fresh on every call to onCreateApplication.
        initialize(getAl(), cfg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
