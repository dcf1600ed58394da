/*
 * Runs the water ripple scene in the preview activity under Robolectric and checks one touch: the
 * next frame raises its grid point, the wave spreads one cell per frame and bends the picture
 * around it, and damping flattens every point again.
 */
package indian.plusone.launcher.lwp.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.MotionEvent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.dalmelor.gold.butterfly.livewallpaper.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GlThread;

@RunWith(RobolectricTestRunner.class)
public class WatterRippleAppListenerTest {
    /** The preview as it runs when lwp_type is "ripple". */
    public static class RippleActivity extends MainActivity {
        @Override
        protected ApplicationListener getAl() {
            return new WatterRippleAppListener(this);
        }
    }

    @Test
    public void touchStartsARippleThatSpreadsAndDiesOut() {
        RippleActivity activity = Robolectric.buildActivity(RippleActivity.class).setup().get();
        AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
        GlThread.surface(graphics, 480, 800);
        WatterRippleAppListener scene = (WatterRippleAppListener) activity.getApplicationListener();
        GlThread.frames(graphics, 1);

        // 30 x 50 cells of 16 pixels; the touch at (160, 208) is at grid point (10, 37) once y is flipped.
        GlThread.touch(graphics, MotionEvent.ACTION_DOWN, 160, 208);
        // The drop lands before this frame's step, which lifts (11, 37) to (1 / 2) * 0.96 = 0.48;
        // the slope between (11, 37) and (13, 37) then shifts the texture at (12, 37), while (14,
        // 37) is still flat.
        GlThread.frames(graphics, 1);
        assertNotEquals(0, displacement(scene, 12, 37), 1e-4);
        assertEquals(0, displacement(scene, 12, 13), 0);
        assertEquals(0, scene.current[14][37], 0);
        GlThread.frames(graphics, 5);
        assertNotEquals(0, scene.current[14][37], 1e-4);

        // After 600 more frames, the test expects every point's offset, border included, to have
        // died out to within 1e-5.
        GlThread.frames(graphics, 600);
        for (int i = 0; i <= scene.columns; i++) {
            for (int j = 0; j <= scene.rows; j++) {
                assertEquals(0, displacement(scene, i, j), 1e-5);
            }
        }
    }

    // How far the picture at a grid point is moved from where it lies at rest.
    private static float displacement(WatterRippleAppListener scene, int i, int j) {
        // At rest, updateTexCoords sets u to i over columns and v to 1 minus j over rows; the sum
        // of both offsets from these is returned.
        int v = (j * (scene.columns + 1) + i) * 5;
        return Math.abs(scene.vertices[v + 3] - i / (float) scene.columns)
                + Math.abs(scene.vertices[v + 4] - (1 - j / (float) scene.rows));
    }
}
