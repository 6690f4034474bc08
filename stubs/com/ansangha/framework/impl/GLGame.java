// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ansangha.framework.Audio;
import com.ansangha.framework.FileIO;
import com.ansangha.framework.Game;
import com.ansangha.framework.Input;
import com.ansangha.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// There is no GL thread under Robolectric: the renderer callbacks are driven from
// the main looper, one frame every 16 ms of (fake) uptime while the activity is resumed.
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer
{
    private static final long FRAME_DELAY_MS = 16;

    private enum State
    {
        Created, Running, Paused, Finished
    }

    public FrameLayout rootLayout;
    public GLGraphics glGraphics;

    private GLView glView;
    private GLInput input;
    private Audio audio;
    private FileIO fileIO;
    private Screen screen;
    private State state = State.Created;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean firstFrameAfterResume;
    private long lastFrameTime;

    private final Runnable frameRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            runFrame();
        }
    };

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        glView = new GLView(this);
        rootLayout = new FrameLayout(this);
        rootLayout.addView(glView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);

        glGraphics = new GLGraphics(glView);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this, fileIO);
        input = new GLInput();
        glView.setOnTouchListener(input);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        state = State.Running;
        firstFrameAfterResume = true;
        handler.removeCallbacks(frameRunnable);
        handler.post(frameRunnable);
    }

    private void runFrame()
    {
        if (state != State.Running)
        {
            return;
        }
        GL10 gl = glGraphics.getGL();
        // GLSurfaceView calls onSurfaceCreated on its own render thread and passes the EGLConfig
        // it chose. Here the call comes from the main looper with a null config, followed by
        // onSurfaceChanged with the size taken from glGraphics.
        if (firstFrameAfterResume)
        {
            firstFrameAfterResume = false;
            // A paused GL surface loses its context, so every resume creates the surface anew.
            onSurfaceCreated(gl, null);
            onSurfaceChanged(gl, glGraphics.getWidth(), glGraphics.getHeight());
        }
        onDrawFrame(gl);
        if (state == State.Running)
        {
            handler.postDelayed(frameRunnable, FRAME_DELAY_MS);
        }
    }

    @Override
    public void onPause()
    {
        handler.removeCallbacks(frameRunnable);
        state = isFinishing() ? State.Finished : State.Paused;
        if (screen != null)
        {
            screen.pause();
        }
        super.onPause();
        if (isFinishing() && screen != null)
        {
            screen.dispose();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        if (screen == null)
        {
            screen = getStartScreen();
        }
        screen.resume();
        lastFrameTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        long now = SystemClock.uptimeMillis();
        float deltaTime = (now - lastFrameTime) / 1000.0f;
        lastFrameTime = now;
        if (screen != null)
        {
            screen.update(deltaTime);
            screen.present(deltaTime);
        }
    }

    @Override
    public void setScreen(Screen screen)
    {
        if (screen == null)
        {
            throw new IllegalArgumentException("Screen must not be null");
        }
        if (this.screen != null)
        {
            this.screen.pause();
            this.screen.dispose();
        }
        screen.resume();
        screen.update(0);
        this.screen = screen;
    }

    @Override
    public Screen getCurrentScreen()
    {
        return screen;
    }

    @Override
    public Input getInput()
    {
        return input;
    }

    @Override
    public FileIO getFileIO()
    {
        return fileIO;
    }

    @Override
    public Audio getAudio()
    {
        return audio;
    }

    public GLGraphics getGLGraphics()
    {
        return glGraphics;
    }

    @SuppressWarnings("deprecation")
    public void setImmersiveMode()
    {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
