/*
 * Renders the particle wallpaper with libGDX: a stretched background image, a main particle effect
 * that jumps to a random screen edge from time to time, and a trail effect that follows touches.
 * The framework calls create, then resize, then render each frame. create and resize both reload
 * the background and the effects, disposing old instances first. resize registers this object as
 * the input processor, so touchDown and touchDragged can move the trail emitter. Assets are loaded
 * from the data folder through WatterRippleAppListener.getFileHandle.
 */
package indian.plusone.launcher.lwp.theme;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

public class ParticleRendrerAppListener implements ApplicationListener, InputProcessor {
    private SpriteBatch spriteBatchTrail;
    private SpriteBatch spriteBatchP1;
    private SpriteBatch bgbatch;
    /**
     * Asset names are relative to "data/", so this effect loads from "data/particlestar.pa".
     */
    private String particleShape = "particlestar.pa";
    private String particleTrailShape = "trailparticlestar.pa";
    private String wallpaper = "wallpaper.jpg";
    private ParticleEffect particle = new ParticleEffect();
    private ParticleEffect particleTrail = new ParticleEffect();
    private Texture backgroundTexture;
    /**
     * Counts rendered frames since the main effect last moved; render resets it after the move.
     */
    private int flagAutoP1 = 0;
    /**
     * Never cleared in this class, so the main effect is drawn every frame.
     */
    private boolean firstTime = true;
    private boolean isTouchParticle = true;

    int xTouchDown = 0;
    int yTouchDown = 0;

    private Context context;

    public ParticleRendrerAppListener( Context context) {
        super();
        this.context = context;
    }

    @Override
    public void create() {

        // Calls resize directly, which loads the background, the main effect and the trail before
        // the batches exist.
        getBgImage();

        spriteBatchTrail = new SpriteBatch();
        spriteBatchP1 = new SpriteBatch();

        particle.dispose();
        particle = new ParticleEffect();
        bgbatch = new SpriteBatch();
        setParticleShapeTrail();

        loadParticleShape();

    }

    private void setParticleShapeTrail() {
        if (particleTrail != null) {
            particleTrail.dispose();
        }
        if (isTouchParticle) {
            particleTrail = new ParticleEffect();
            // The second handle is the folder where the effect's image files are looked up.
            particleTrail.load(WatterRippleAppListener.getFileHandle(context,"data/" + particleTrailShape), WatterRippleAppListener.getFileHandle(context, "data"));
            particleTrail.start();
        }
    }

    /**
     * Disposes any current main effect before loading a new one, so repeated resize calls do not
     * pile up native resources.
     */
    void loadParticleShape() {
        if (particle != null) {
            particle.dispose();
        }
        particle = new ParticleEffect();
        particle.load(WatterRippleAppListener.getFileHandle(context,"data/" + particleShape), WatterRippleAppListener.getFileHandle(context, "data"));
        particle.start();
    }

    @Override
    public void render() {
        // An alpha of 0 clears to fully transparent, which suits the translucent surface the
        // preview activity sets.
        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        bgbatch.begin();
        // Stretched to the current screen size each frame, whatever the image's own size.
        bgbatch.draw(backgroundTexture, 0, 0, Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight());
        bgbatch.end();

        if (firstTime) {
            spriteBatchP1.begin();
            particle.draw(spriteBatchP1, Gdx.graphics.getDeltaTime()); // Particle
            // effect
            spriteBatchP1.end();
        }

        // every 500 frames, move the particle effect to a random height at one of the screen edges
        flagAutoP1 += 1;
        // For example, when the count reaches 501 on a 1080x1920 screen, a yPos of 314 puts the
        // effect at (-50, 314) off the left edge. A yPos of 315 puts it at (1100, 315) off the
        // right edge.
        if (flagAutoP1 > 500) {
            Random rand = new Random();

            int width = Gdx.graphics.getWidth();
            int height = Gdx.graphics.getHeight();

            int yPos = 100;
            // nextInt needs a positive bound, so with a zero height yPos stays 100, which is even
            // and gives the left edge.
            if ((width > 0) && (height > 0)) {
                yPos = rand.nextInt(Gdx.graphics.getHeight());
            }

            if (particle != null) {
                if (yPos % 2 == 0) {
                    particle.setPosition(-50, yPos);
                } else {
                    particle.setPosition(Gdx.graphics.getWidth() + 20, yPos);
                }

                flagAutoP1 = 0;
            }

        }

        // Parked off-screen each frame, so between touches new trail particles spawn out of view
        // while live ones finish.
        particleTrail.setPosition(-100, -100);
        spriteBatchTrail.begin();
        particleTrail.draw(spriteBatchTrail, Gdx.graphics.getDeltaTime()); //Trail Particle effect
        spriteBatchTrail.end();
    }

    @Override
    public void dispose() {

        if (backgroundTexture != null) {
            backgroundTexture.dispose();
        }
        if (bgbatch != null) {
            bgbatch.dispose();
        }

        if (particle != null) {
            particle.dispose();
        }
        if (spriteBatchP1 != null) {
            spriteBatchP1.dispose();
        }

        if (particleTrail != null) {
            particleTrail.dispose();
        }
        if (spriteBatchTrail != null) {
            spriteBatchTrail.dispose();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resize(int width, int height) {
        // Disposes the old texture before loading a new one. The width and height arguments are
        // not used, so every call loads the same assets.
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
            backgroundTexture = null;
        }

        // Registered here rather than in create, and again on every resize.
        Gdx.input.setInputProcessor(this);

        backgroundTexture = new Texture(WatterRippleAppListener.getFileHandle(context,"data/" + wallpaper));
        backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        backgroundTexture.setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);

        loadParticleShape();

        setParticleShapeTrail();

    }

    @Override
    public void resume() {
    }

    void getBgImage() {

        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();

        // Falls back to 480x800 when the graphics size is not yet known, but resize ignores these
        // values anyway.
        if ((width > 0) && (height > 0)) {
            resize(width, height);

        } else {
            resize(480, 800);

        }

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Only the first pointer's position is recorded; trail drawing below happens for every
        // pointer.
        if (pointer == 0) {
            xTouchDown = x;
            yTouchDown = y;

        }

        if (isTouchParticle) {
            // libGDX touch y counts down from the top, while drawing counts up from the bottom. On
            // an 800-pixel-high screen a touch at y=100 places the trail at y=700.
            particleTrail.setPosition(x, Gdx.graphics.getHeight() - y);
            spriteBatchTrail.begin();
            particleTrail.draw(spriteBatchTrail, Gdx.graphics.getDeltaTime()); //Trail Particle effect
            spriteBatchTrail.end();
        }

        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    public boolean touchMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // Moves the trail with the drag, using the same y flip as touchDown.
        if (isTouchParticle) {
            particleTrail.setPosition(x, Gdx.graphics.getHeight() - y);
            spriteBatchTrail.begin();
            particleTrail.draw(spriteBatchTrail, Gdx.graphics.getDeltaTime()); //Trail Particle effect
            spriteBatchTrail.end();
        }

        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }
}
