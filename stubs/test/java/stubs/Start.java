// Stand-in for the device that hosts the app: under Robolectric it opens the launcher activity as the home screen
// would, drives its scene through the GPU stand-in, touches it and taps Apply on a device without the companion
// launcher, then starts the wallpaper service's engine and drives its scene, printing what runs.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import indian.plusone.launcher.lwp.theme.BuildConfig;
import indian.plusone.launcher.lwp.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Unlike a real device, the surface here is always 480 by 800, and each scene gets exactly 30
 * frames before and 30 after one touch at its centre, 16 ms apart on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = packages.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        AndroidApplication activity = (AndroidApplication) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        drive((AndroidGraphics) activity.getGraphics());
        System.out.println("Preview runs " + activity.getApplicationListener().getClass().getSimpleName()
                + ": " + GlThread.CALLS.get("glClear") + " frames drawn");

        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btn_apply).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Apply: " + (sent == null ? "no app took the change request" : "sent " + sent) + "; install dialog "
                + (dialog == null ? "not shown" : "shows: " + ((TextView) dialog.findViewById(R.id.dialog_theme_name)).getText()));

        String service = packages.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), 0)
                .get(0).serviceInfo.name;
        AndroidLiveWallpaperService wallpaper = Robolectric.setupService(
                Class.forName(service).asSubclass(AndroidLiveWallpaperService.class));
        WallpaperService.Engine engine = wallpaper.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        drive((AndroidGraphics) wallpaper.getLiveWallpaper().getGraphics());
        System.out.println("Wallpaper runs " + wallpaper.getLiveWallpaper().getApplicationListener().getClass()
                .getSimpleName() + ": " + GlThread.CALLS.get("glClear") + " frames drawn");
    }

    private static void drive(AndroidGraphics graphics) {
        GlThread.CALLS.clear();
        GlThread.surface(graphics, 480, 800);
        GlThread.frames(graphics, 30);
        GlThread.touch(graphics, MotionEvent.ACTION_DOWN, 240, 400);
        GlThread.frames(graphics, 30);
    }
}
