/*
 * Drives the theme preview activity under Robolectric, with GlThread counting the GL calls. It
 * checks that the preview runs the particle scene on a translucent surface and frees what it made,
 * that touches steer the particle trail, and how Apply, the install dialog and Back act with and
 * without the companion launcher. Tests that lower SDK_INT do so by reflection, and restoreSdk
 * puts the saved value back after each test so the next one sees the runner's own level. JUnit
 * builds a fresh instance per test, so each test gets its own MainActivity and graphics.
 */
package indian.plusone.launcher.lwp.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.dalmelor.gold.butterfly.livewallpaper.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.GlThread;

@RunWith(RobolectricTestRunner.class)
public class BaseThemeActivityTest {
    private static final int SDK = Build.VERSION.SDK_INT;
    /**
     * These are the launcher package's store page over the web and over the market scheme; the
     * install dialog test makes one or both of them resolve.
     */
    private static final String WEB_STORE = "http://play.google.com/store/apps/details?id=" + BaseThemeActivity.LAUNCHER_PACKAGE;
    private static final String MARKET = "market://details?id=" + BaseThemeActivity.LAUNCHER_PACKAGE;

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", SDK);
    }

    @Test
    public void previewRunsTheNamedSceneInTheFrameOnATranslucentSurface() {
        FrameLayout frame = activity.findViewById(R.id.frame);
        assertSame(graphics.getView(), frame.getChildAt(0));
        assertEquals(PixelFormat.TRANSLUCENT,
                shadowOf((SurfaceView) graphics.getView()).getFakeSurfaceHolder().getRequestedFormat());

        // CALLS is static and shared by every test, so it is emptied here so that the counts below
        // cover only this scene.
        GlThread.CALLS.clear();
        GlThread.surface(graphics, 480, 800);
        GlThread.frames(graphics, 2);
        assertTrue(activity.getApplicationListener() instanceof ParticleRendrerAppListener);
        assertTrue(GlThread.CALLS.get("glTexImage2D") > 0);
        // Two frames give exactly two clears, so the scene clears the screen once per frame.
        assertEquals(2, (int) GlThread.CALLS.get("glClear"));

        // Dispose frees every texture and shader that the scene made, the first roamer and the trail's included.
        ((ParticleRendrerAppListener) activity.getApplicationListener()).dispose();
        assertEquals(GlThread.CALLS.get("glGenTexture"), GlThread.CALLS.get("glDeleteTexture"));
        assertEquals(GlThread.CALLS.get("glCreateProgram"), GlThread.CALLS.get("glDeleteProgram"));
    }

    @Test
    public void particleTrailFollowsTouchesAndTheRoamerMovesToAnEdgeAfter500Frames() {
        GlThread.surface(graphics, 480, 800);
        Object scene = activity.getApplicationListener();
        // After 500 frames the roamer still sits at x 0; the next frame moves it.
        GlThread.frames(graphics, 500);
        ParticleEmitter roamer = ReflectionHelpers.<ParticleEffect>getField(scene, "particle").getEmitters().first();
        assertEquals(0, roamer.getX(), 0);
        GlThread.frames(graphics, 1);
        float y = roamer.getY();
        assertTrue(y >= 0 && y < 800);
        // That move puts it off screen at a row inside the 800 px height: 50 px left of x 0 for an
        // even y, or at x 500, past the 480 px right edge, for an odd one.
        assertEquals(y % 2 == 0 ? -50 : 500, roamer.getX(), 0);

        ParticleEffect trail = ReflectionHelpers.getField(scene, "particleTrail");
        // Touches are in view pixels with y growing downward and reach the scene on the next
        // frame, so the trail's y is 800 minus the touch y: 500 becomes 300 and 200 becomes 600.
        GlThread.touch(graphics, MotionEvent.ACTION_DOWN, 100, 500);
        GlThread.frames(graphics, 1);
        assertNewestTrailAt(trail, 100, 300);
        GlThread.touch(graphics, MotionEvent.ACTION_MOVE, 300, 200);
        GlThread.frames(graphics, 1);
        assertNewestTrailAt(trail, 300, 600);
    }

    // Each touch here lies above and right of the ones before, so the newest trail is the top right corner.
    private static void assertNewestTrailAt(ParticleEffect trail, float x, float y) {
        BoundingBox box = trail.getBoundingBox();
        assertEquals(x, box.max.x, 8);
        assertEquals(y, box.max.y, 8);
    }

    @Test
    public void applyFromApi30SendsTheChangeRequest() {
        activity.findViewById(R.id.btn_apply).performClick();
        assertChangeRequest(shadowOf(activity).getNextStartedActivity());
        // No dialog was made at all in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void applyBelowApi30SendsTheChangeRequestOnlyToAnEnabledLauncher() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        // With SDK 29 and no launcher package installed, Apply opens the install dialog; a
        // launcher that is installed but disabled does the same.
        applyOpensTheInstallDialog().dismiss();
        installLauncher(false);
        applyOpensTheInstallDialog().dismiss();
        installLauncher(true);
        activity.findViewById(R.id.btn_apply).performClick();
        assertChangeRequest(shadowOf(activity).getNextStartedActivity());
        // The latest dialog is still the one dismissed above, so its not showing means this Apply
        // opened none.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private Dialog applyOpensTheInstallDialog() {
        activity.findViewById(R.id.btn_apply).performClick();
        // Apply starts no activity here; the install dialog is shown instead and returned so that
        // the caller can dismiss it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void assertChangeRequest(Intent intent) {
        assertEquals(BaseThemeActivity.ACTION_LWP_CHANGE_REQUEST, intent.getAction());
        assertEquals(BaseThemeActivity.LAUNCHER_PACKAGE, intent.getPackage());
        // The request names the launcher package as its receiver and carries this app's id in the
        // package extra.
        assertEquals(BuildConfig.APPLICATION_ID, intent.getStringExtra("package"));
    }

    private void installLauncher(boolean enabled) {
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = BaseThemeActivity.LAUNCHER_PACKAGE;
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        launcher.applicationInfo.enabled = enabled;
        shadowOf(activity.getPackageManager()).installPackage(launcher);
    }

    // From API 30 on, a change request that no app takes opens the install dialog.
    private Dialog openInstallDialog() {
        // With checkActivities on, Robolectric makes starting an intent that no activity resolves
        // fail, which is how no app takes the request here.
        shadowOf(activity.getApplication()).checkActivities(true);
        return applyOpensTheInstallDialog();
    }

    @Test
    public void installDialogShowsTheFormattedTextAndCancelClosesItOrOkOpensTheStore() {
        Dialog dialog = openInstallDialog();
        CharSequence text = ((TextView) dialog.findViewById(R.id.dialog_theme_name)).getText();
        // The text came from markup: no tag is left in it, and it holds at least one StyleSpan.
        assertFalse(text.toString().contains("<"));
        assertTrue(((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length > 0);
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog; nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only the web store answers, so OK falls back to it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE)), new ResolveInfo());
        dialog = openInstallDialog();
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        // OK closes the dialog, opens the web store page and puts this app's id on the clipboard
        // under the label package.
        assertEquals(WEB_STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("package", clip.getDescription().getLabel());
        assertEquals(BuildConfig.APPLICATION_ID, clip.getItemAt(0).getText());

        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), new ResolveInfo());
        openInstallDialog().findViewById(R.id.dialog_ok).performClick();
        // Once the market link resolves too, OK opens it in preference to the web page.
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backBelowApi30SendsHomeToAnInstalledLauncherThenFinishes() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        installLauncher(true);
        activity.onBackPressed();
        // Below API 30, Back with an enabled launcher installed sends the home intent straight to
        // that launcher and finishes the activity.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(BaseThemeActivity.LAUNCHER_PACKAGE, home.getPackage());
        assertTrue(activity.isFinishing());

        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second activity, built while the launcher is still installed, then loses it: its Back
        // starts nothing but still finishes.
        shadowOf(activity.getPackageManager()).deletePackage(BaseThemeActivity.LAUNCHER_PACKAGE);
        other.onBackPressed();
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }
}
