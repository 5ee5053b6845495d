// Stand-in for AndEngine GLES1 (not the real engine): while started, runs its scene about 60 times a second from a loop on the main Looper,
// where it also runs what is handed to runOnUpdateThread, and turns MotionEvents on the game's view into TouchEvents in camera coordinates: each finger's press, move
// and release is its own TouchEvent with that finger's position and pointer id. Nothing is rendered.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine implements View.OnTouchListener {
    /**
     * Frames come from this fixed 16 ms timer (1000 / 60 rounds down), not from AndEngine's
     * free-running update thread.
     */
    private static final long FRAME_MILLIS = 1000 / 60;

    private final Camera mCamera;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            final long now = SystemClock.uptimeMillis();
            mHandler.postDelayed(this, FRAME_MILLIS);
            onUpdate((now - mLastTick) / 1000f);
            mLastTick = now;
        }
    };

    public Engine(final Camera pCamera) {
        mCamera = pCamera;
    }

    public TextureManager getTextureManager() { return mTextureManager; }

    public FontManager getFontManager() { return mFontManager; }

    public SoundManager getSoundManager() { return mSoundManager; }

    public MusicManager getMusicManager() { return mMusicManager; }

    public Scene getScene() { return mScene; }

    public void setScene(final Scene pScene) { mScene = pScene; }

    /** Runs the runnable before a later frame, on the thread that runs the frames. */
    public void runOnUpdateThread(final Runnable pRunnable) {
        mHandler.post(pRunnable);
    }

    public void start() {
        if (mRunning) return;
        mRunning = true;
        mLastTick = SystemClock.uptimeMillis();
        mHandler.postDelayed(mFrame, FRAME_MILLIS);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mFrame);
    }

    private void onUpdate(final float pSecondsElapsed) {
        if (mScene != null) mScene.onUpdate(pSecondsElapsed);
    }

    @Override
    public boolean onTouch(final View pView, final MotionEvent pEvent) {
        if (mScene == null) return false;
        final int action = pEvent.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            boolean handled = false;
            for (int i = 0; i < pEvent.getPointerCount(); i++) handled |= onTouch(pView, pEvent, i, action);
            return handled;
        }
        final int touchAction = action == MotionEvent.ACTION_POINTER_DOWN ? TouchEvent.ACTION_DOWN
                : action == MotionEvent.ACTION_POINTER_UP ? TouchEvent.ACTION_UP : action;
        return onTouch(pView, pEvent, pEvent.getActionIndex(), touchAction);
    }

    /** One finger's part of a MotionEvent, in scene coordinates, with that finger's pointer id. */
    private boolean onTouch(final View pView, final MotionEvent pEvent, final int pIndex, final int pAction) {
        final float[] point = mCamera.convertViewToSceneCoordinates(pEvent.getX(pIndex), pEvent.getY(pIndex), pView.getWidth(), pView.getHeight());
        return mScene.onSceneTouchEvent(new TouchEvent(point[0], point[1], pAction, pEvent.getPointerId(pIndex)));
    }
}
