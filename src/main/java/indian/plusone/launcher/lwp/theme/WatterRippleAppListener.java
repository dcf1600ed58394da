package indian.plusone.launcher.lwp.theme;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

/**
 * Draws the background through a grid mesh over a height field of water: touches and drags drop
 * ripples that spread to the neighbouring cells and die out. It is also its own input processor,
 * registered in resize.
 */
public class WatterRippleAppListener extends InputAdapter implements ApplicationListener {
    // Size of a grid cell in pixels.
    private static final int CELL = 16;
    // Fraction of the waves kept from one frame to the next.
    private static final float DAMPING = 0.96f;
    private static final float TOUCH_HEIGHT = 1f;
    // Texture coordinates shifted per unit of slope.
    private static final float REFRACTION = 0.02f;

    private String wallpaper = "wallpaper.jpg";
    private Texture backgroundTexture;
    private ShaderProgram shader;
    private Mesh mesh;
    private Matrix4 projection = new Matrix4();
    private int width;
    private int height;

    int columns;
    int rows;
    // Water height at each grid point, this frame and the one before.
    float[][] current;
    float[][] previous;
    // x, y, colour, u, v of each grid point, row by row from the bottom.
    float[] vertices;

    private Context context;

    public WatterRippleAppListener(Context context) {
        super();
        this.context = context;
    }

    /**
     * The asset at path, read through this context's assets whichever app hosts the scene.
     */
    public static FileHandle getFileHandle(Context context, String path) {
        return new AndroidFiles(context.getAssets()).internal(path);
    }

    @Override
    public void create() {
        backgroundTexture = new Texture(getFileHandle(context, "data/" + wallpaper));
        backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        shader = SpriteBatch.createDefaultShader();
    }

    @Override
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        columns = Math.max(2, width / CELL);
        rows = Math.max(2, height / CELL);
        current = new float[columns + 1][rows + 1];
        previous = new float[columns + 1][rows + 1];
        vertices = new float[(columns + 1) * (rows + 1) * 5];
        short[] indices = new short[columns * rows * 6];
        for (int j = 0, k = 0; j <= rows; j++) {
            for (int i = 0; i <= columns; i++) {
                int v = j * (columns + 1) + i;
                vertices[v * 5] = i * width / (float) columns;
                vertices[v * 5 + 1] = j * height / (float) rows;
                vertices[v * 5 + 2] = Color.WHITE_FLOAT_BITS;
                if (i < columns && j < rows) {
                    indices[k++] = (short) v;
                    indices[k++] = (short) (v + 1);
                    indices[k++] = (short) (v + columns + 1);
                    indices[k++] = (short) (v + 1);
                    indices[k++] = (short) (v + columns + 2);
                    indices[k++] = (short) (v + columns + 1);
                }
            }
        }
        if (mesh != null) {
            mesh.dispose();
        }
        mesh = new Mesh(false, vertices.length / 5, indices.length,
                new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
                new VertexAttribute(Usage.ColorPacked, 4, ShaderProgram.COLOR_ATTRIBUTE),
                new VertexAttribute(Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));
        mesh.setIndices(indices);
        projection.setToOrtho2D(0, 0, width, height);

        Gdx.input.setInputProcessor(this);
    }

    /**
     * Spreads each inner cell's wave to its neighbours and damps it; the border stays still.
     */
    private void step() {
        float[][] next = previous;
        for (int i = 1; i < columns; i++) {
            for (int j = 1; j < rows; j++) {
                next[i][j] = ((current[i - 1][j] + current[i + 1][j] + current[i][j - 1] + current[i][j + 1]) / 2
                        - previous[i][j]) * DAMPING;
            }
        }
        previous = current;
        current = next;
    }

    /**
     * Offsets each grid point's texture coordinates by the slope of the water there.
     */
    private void updateTexCoords() {
        for (int j = 0; j <= rows; j++) {
            for (int i = 0; i <= columns; i++) {
                int v = (j * (columns + 1) + i) * 5;
                float dx = 0;
                float dy = 0;
                if (i > 0 && i < columns && j > 0 && j < rows) {
                    dx = current[i - 1][j] - current[i + 1][j];
                    dy = current[i][j + 1] - current[i][j - 1];
                }
                vertices[v + 3] = i / (float) columns + dx * REFRACTION;
                vertices[v + 4] = 1 - j / (float) rows + dy * REFRACTION;
            }
        }
    }

    @Override
    public void render() {
        step();
        updateTexCoords();
        mesh.setVertices(vertices);

        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        backgroundTexture.bind();
        shader.begin();
        shader.setUniformMatrix("u_projTrans", projection);
        shader.setUniformi("u_texture", 0);
        mesh.render(shader, GL20.GL_TRIANGLES);
        shader.end();
    }

    /**
     * Raises the water at the inner grid point nearest to (x, y), y growing upward.
     */
    private void drop(int x, int y) {
        int i = Math.min(Math.max(Math.round(x * columns / (float) width), 1), columns - 1);
        int j = Math.min(Math.max(Math.round(y * rows / (float) height), 1), rows - 1);
        current[i][j] = TOUCH_HEIGHT;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
        }
        if (mesh != null) {
            mesh.dispose();
        }
        if (shader != null) {
            shader.dispose();
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Touch y grows downward while drawing y grows upward, so y is flipped.
        drop(x, Gdx.graphics.getHeight() - y);
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        drop(x, Gdx.graphics.getHeight() - y);
        return false;
    }
}
