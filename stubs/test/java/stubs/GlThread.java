// Stand-in for the GPU and libGDX's GL thread under Robolectric: a GL20/GL10 that hands out ids, passes every
// shader compile and link, counts the calls and draws nothing, and the calls that drive frames through it.
package stubs;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.shadows.ShadowSystemClock;

public final class GlThread {
    /** How many times each GL call was made, by name. */
    public static final Map<String, Integer> CALLS = new HashMap<>();
    private static int ids;
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GlThread.class.getClassLoader(),
            new Class<?>[] {GL20.class, GL10.class}, (proxy, method, args) -> answer(method, args));

    private GlThread() {
    }

    private static Object answer(Method method, Object[] args) {
        String name = method.getName();
        CALLS.merge(name, 1, Integer::sum);
        if (name.matches("glGet(Shader|Program)iv")
                && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
            ((IntBuffer) args[2]).put(0, 1);
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            return name.startsWith("glGen") || name.startsWith("glCreate") ? ++ids : 0;
        }
        if (type == boolean.class) {
            return false;
        }
        return type == String.class ? "" : null;
    }

    /** The surface comes up at this size: the scene is created the first time, then resized. */
    public static void surface(AndroidGraphics graphics, int width, int height) {
        Gdx.gl = Gdx.gl20 = (GL20) GL;
        graphics.onSurfaceChanged(GL, width, height);
    }

    /** Draws frames 16 ms apart on Robolectric's clock, which libGDX times its frames by. */
    public static void frames(AndroidGraphics graphics, int count) {
        for (int i = 0; i < count; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            graphics.onDrawFrame(GL);
        }
    }

    /** A touch on the libGDX view, which the scene gets on the next frame. */
    public static void touch(AndroidGraphics graphics, int action, float x, float y) {
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
