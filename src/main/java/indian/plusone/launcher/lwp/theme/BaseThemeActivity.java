/*
 * Shows a full-screen libGDX preview of the wallpaper behind an apply button, and hands the
 * wallpaper to a separate launcher app. onCreate starts the StartApp SDK and splash, builds the
 * libGDX view from the listener picked by the lwp_type resource, and wires the apply button. Apply
 * sends an intent carrying this app's package name to the launcher package. If the launcher is
 * missing, a dialog offers to copy the package name to the clipboard and open the launcher's store
 * page. Subclasses must supply the StartApp id through getStartappId.
 */
package indian.plusone.launcher.lwp.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import io.supercharge.shimmerlayout.ShimmerLayout;

public abstract class BaseThemeActivity extends AndroidApplication {
    /**
     * The launcher that receives the change request; the apply intent, the home intent and the
     * store fallback all target this package.
     */
    public static final String LAUNCHER_PACKAGE = "indian.plusone.phone.launcher";
    /**
     * Custom action built on the launcher package, which gives the full string
     * "indian.plusone.phone.launcher.intent.action.LWP_CHANGE".
     */
    public static final String ACTION_LWP_CHANGE_REQUEST = LAUNCHER_PACKAGE + ".intent.action.LWP_CHANGE";

    public static final String TYPE_RIPPLE = "ripple";
    public static final String TYPE_PARTICLE = "particle";

    /**
     * Copies this app's package name to the clipboard under the label "package", just before the
     * launcher's store page opens. Any failure, such as a null clipboard service, is swallowed so
     * the dialog's OK path keeps going.
     */
    public static void writeTheme(Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("package", context.getPackageName());
            clipboard.setPrimaryClip(clip);
        } catch (Exception ignored) {
        }
    }

    protected ApplicationListener getAl() {
        // Only the exact value "ripple" selects the ripple listener; "particle" and any other
        // value fall through to the particle listener. BaseWallpaperService makes the same choice,
        // so the preview and the installed wallpaper use the same renderer.
        String type = getString(R.string.lwp_type);
        if (type.equals(TYPE_RIPPLE)) {
            return new WatterRippleAppListener(this);
        } else {
            return new ParticleRendrerAppListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        // The id comes from the subclass through getStartappId, and the SDK is set up before
        // showSplash uses it.
        StartAppSDK.init(this, getStartappId(), true);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.splashview)
                        .setMinSplashTime(SplashConfig.MinSplashTime.REGULAR));
        // Must come before findViewById, because the frame and the shimmer and apply views live in
        // this layout.
        setContentView(R.layout.activity_main);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // Stretches the GL view to fill the frame instead of keeping an aspect ratio.
        cfg.resolutionStrategy = new FillResolutionStrategy();
        // Zero means input handling never sleeps after a touch event, so trail touches reach the
        // listener without delay.
        cfg.touchSleepTime = 0;
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useWakelock = false;
        cfg.a = 8;
        cfg.b = 8;
        cfg.g = 8;
        cfg.r = 8;

        FrameLayout frame = findViewById(R.id.frame);
        // Creates the GL view around the chosen listener; the listener's create and resize run
        // later on the GL thread.
        View libgdxView = initializeForView(getAl(), cfg);

        if (libgdxView != null) {
            frame.addView(libgdxView);
        }

        // A translucent surface format lets the transparent GL clear colour used by the listeners
        // show through to the views behind.
        if (graphics.getView() instanceof SurfaceView) {
            ((SurfaceView) graphics.getView()).getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        ShimmerLayout shimmering = findViewById(R.id.shimmer_text);
        shimmering.startShimmerAnimation();
        findViewById(R.id.btn_apply).setOnClickListener(v -> {
            // The shimmer on the button text stops on the first tap and is not restarted here.
            shimmering.stopShimmerAnimation();
            // Below Android 11 the package manager is asked first and the install dialog is shown
            // when the launcher is missing. An exception from startActivity in that branch is
            // ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (isLauncherInstalled(getApplicationContext())) {
                    try {
                        startActivity(
                                new Intent(ACTION_LWP_CHANGE_REQUEST)
                                        .putExtra("package", getPackageName())
                                        .setPackage(LAUNCHER_PACKAGE)
                        );
                    } catch (Exception ignored) {
                    }
                } else {
                    showInstallLauncher();
                }
            } else {
                // On Android 11 and later the package manager is not asked. The intent is sent
                // directly, and any exception, such as no matching activity, counts as the
                // launcher being missing.
                try {
                    startActivity(
                            new Intent(ACTION_LWP_CHANGE_REQUEST)
                                    .putExtra("package", getPackageName())
                                    .setPackage(LAUNCHER_PACKAGE)
                    );
                } catch (Exception e) {
                    showInstallLauncher();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Goes to the launcher's home screen only when it is known to be installed.
        // super.onBackPressed still runs in every case and closes this activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && isLauncherInstalled(
                getApplicationContext())) {
            startActivity(
                    new Intent(Intent.ACTION_MAIN)
                            .addCategory(Intent.CATEGORY_HOME)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                            .setPackage(LAUNCHER_PACKAGE)
            );
        }
        super.onBackPressed();
    }

    private void showInstallLauncher() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with a null root because the dialog supplies the parent through setContentView.
        View view = getLayoutInflater().inflate(R.layout.dialog_setdefault_layout, null);
        dialog.setContentView(view);

        ShimmerLayout shimmerText = view.findViewById(R.id.shimmer_text);
        shimmerText.setShimmerColor(Color.WHITE);
        shimmerText.startShimmerAnimation();

        TextView applyTextView = view.findViewById(R.id.dialog_theme_name);
        // The launcher_text resource is parsed as HTML, so markup in the string shows as styled
        // text.
        applyTextView.setText(Html.fromHtml(getResources().getString(R.string.launcher_text)));

        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        // OK closes the dialog, copies this package name, then opens the store listing for the
        // launcher.
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dialog.dismiss();
            writeTheme(getApplicationContext());
            openMarketPackage(this, LAUNCHER_PACKAGE);
        });
        dialog.show();
    }

    /**
     * True only if package info is found and the launcher app is enabled. A lookup exception, such
     * as the package not being installed, gives false.
     */
    public boolean isLauncherInstalled(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(LAUNCHER_PACKAGE, PackageManager.GET_META_DATA);
            if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.enabled) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Tries the market scheme first. If no app handles it, the http Play Store URL is opened
     * instead. An exception from that second startActivity is not caught here.
     */
    public static void openMarketPackage(Activity context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + packageName)));
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + packageName)));
        }
    }

    /**
     * Supplies the StartApp app id that onCreate passes to StartAppSDK.init.
     */
    protected abstract String getStartappId();
}
