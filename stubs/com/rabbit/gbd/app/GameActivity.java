// Stand-in for the rabbit gbd engine, not the real one: the Activity that runs the game's frame
// loop on the main looper (a Handler posting itself every 16 ms). Nothing is rendered.
package com.rabbit.gbd.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.rabbit.gbd.Audio;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.Renderer;
import com.rabbit.gbd.c_2;
import com.rabbit.gbd.graphics.g2d.SpriteAtlas;
import com.rabbit.gbd.listener.GameListener;
import com.rabbit.gbd.utils.EngineFlags;
import com.rabbit.gbd.utils.PauseManager;
import com.rabbit.gbd.utils.h;

public class GameActivity extends Activity {
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::frame;

    private GameListener listener;
    private int gameWidth;
    private int gameHeight;
    /** The last two initialize values, kept as given. */
    public int initArg5;
    public int initArg6;
    /** Frames run since initialize. */
    public int frames;

    private boolean running;
    private boolean started;
    private boolean pausedByLifecycle;
    private long lastFrameMs;

    /** Makes the engine's parts, points all their names at them and starts the frame loop. */
    public void initialize(Activity activity, GameListener listener, int width, int height, int arg5,
            int arg6) {
        this.listener = listener;
        gameWidth = width;
        gameHeight = height;
        initArg5 = arg5;
        initArg6 = arg6;

        c_2.a = activity;
        Engine.context = activity;
        Engine.app = this;
        Engine.input = this;
        SpriteAtlas atlas = new SpriteAtlas();
        c_2.f = atlas;
        Gbd.sprites = atlas;
        Gbd.graphics = atlas;
        Renderer.images = atlas;
        Engine.atlas = atlas;
        Engine.graphics = atlas;
        c_2.e = new Audio();
        Gbd.files = new Gbd.Files();
        Engine.renderer = new Renderer();
        SpriteAtlas.draws.clear();
        h.a(0f);
        PauseManager.paused = false;
        EngineFlags.enabled = true;

        frames = 0;
        started = false;
        pausedByLifecycle = false;
        startLoop();
    }

    public boolean isLoopRunning() {
        return running;
    }

    private void startLoop() {
        running = true;
        lastFrameMs = SystemClock.uptimeMillis();
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    private void stopLoop() {
        running = false;
        handler.removeCallbacks(frame);
    }

    private void frame() {
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (!started) {
            started = true;
            listener.init();
            listener.loadTextures(null, gameWidth, gameHeight);
            listener.onInitGame();
        }
        SpriteAtlas.draws.clear();
        h.a((now - lastFrameMs) / 1000f);
        lastFrameMs = now;
        Engine.graphics.advanceTransition(h.a());
        frames++;
        listener.tick();
        if (running) {
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listener != null) {
            stopLoop();
            pausedByLifecycle = true;
            listener.onWindowMinimized();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            listener.onWindowRestored();
            startLoop();
        }
    }

    @Override
    protected void onDestroy() {
        stopLoop();
        super.onDestroy();
    }

    /** Finishes the Activity and stops the frame loop. */
    public void exit() {
        stopLoop();
        finish();
    }

    /** Window pixels to game units across. */
    public float toGameX(float px) {
        DisplayMetrics m = getResources().getDisplayMetrics();
        return px * gameWidth / m.widthPixels;
    }

    /** Window pixels to game units down. */
    public float toGameY(float py) {
        DisplayMetrics m = getResources().getDisplayMetrics();
        return py * gameHeight / m.heightPixels;
    }
}
