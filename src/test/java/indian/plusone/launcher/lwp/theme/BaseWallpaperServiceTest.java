/*
 * Checks that the live wallpaper service's engine, once created and given a surface by hand, runs
 * the particle scene and clears the screen once per frame.
 */
package indian.plusone.launcher.lwp.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.dalmelor.gold.butterfly.livewallpaper.LiveWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GlThread;

@RunWith(RobolectricTestRunner.class)
public class BaseWallpaperServiceTest {
    @Test
    public void engineRendersTheNamedScene() {
        LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        AndroidGraphics graphics = (AndroidGraphics) service.getLiveWallpaper().getGraphics();

        // The call counts are static and shared with other tests, so they are emptied before these
        // two frames.
        GlThread.CALLS.clear();
        GlThread.surface(graphics, 480, 800);
        GlThread.frames(graphics, 2);
        assertTrue(service.getLiveWallpaper().getApplicationListener() instanceof ParticleRendrerAppListener);
        assertEquals(2, (int) GlThread.CALLS.get("glClear"));
    }
}
