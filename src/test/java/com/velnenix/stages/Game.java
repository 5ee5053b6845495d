package com.velnenix.stages;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velnenix.stages.scenes.GameScenes;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.Saver;
import com.velnenix.stages.vo.Constants;

import java.time.Duration;

import org.anddev.andengine.entity.scene.Scene;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Starts MainActivity as a player would and drives it: touches on its own view in stage
 * coordinates (the 480x800 design stage), accelerometer readings and the looper's clock.
 */
public class Game {
    public final MainActivity activity;

    private Game(MainActivity activity) {
        this.activity = activity;
    }

    /** Saved progress to write before the start, as Saver's keys and values. */
    public static Game start(Object... savedKeysAndValues) {
        // Static fields keep the previous test's values, so they are reset to make each start look
        // like a first launch.
        resetProgress();
        SharedPreferences.Editor editor = prefs().edit().clear();
        // Keys and values alternate, for example start("lastSavedStagesData", 20). Values must be
        // Integers, and an odd count throws.
        for (int i = 0; i < savedKeysAndValues.length; i += 2) {
            editor.putInt((String) savedKeysAndValues[i], (Integer) savedKeysAndValues[i + 1]);
        }
        // commit writes synchronously, so the activity reads these values when it starts.
        editor.commit();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // MainActivity listens to the default accelerometer. One is added only when missing, so a
        // later start adds no second one.
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        // setup takes the activity through create, start and resume, as a launch does.
        return new Game(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** A second start of the game, on what the first one saved. */
    public static Game restart() {
        resetProgress();
        // The preferences are not cleared, so what the first start saved is read again.
        return new Game(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Saver.PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The progress in Constants goes back to a first launch's, as in a new process. */
    private static void resetProgress() {
        Constants.COMPLETED_LEVELS = 0;
        Constants.CURRENT_LEVEL = 0;
        Constants.DOORS_XL_AD = 3;
        Constants.AD_SHOW_COUNTDOWN = 3;
        Constants.CHRISTMAS_COMPLETED_LEVELS = 0;
        Constants.CHRISTMAS_CURRENT_LEVEL = 0;
        Constants.XMAS_CURRENT_LEVEL = 0;
        Constants.XMAS_COMPLETED_LEVEL = 0;
        Constants.isPrevLevelSolvedWithAd = false;
        Constants.IS_XMAS_LEVELS = false;
        Constants.isLevelComplete = false;
        Constants.IS_SHAKE = false;
        Constants.ACC_X = Constants.ACC_Y = Constants.ACC_Z = 0;
        Constants.currentStage = null;
    }

    public Scene scene() {
        return activity.getEngine().getScene();
    }

    /** Runs the frames and posted work of the given seconds. */
    public void frames(double seconds) {
        // Seconds become whole milliseconds, so 0.016 gives 16 ms of frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** From the start to the menu: the splash takes about 4.25 s. */
    public Game toMenu() {
        // 4.5 s leaves a margin over the splash's 4.25 s.
        frames(4.5);
        return this;
    }

    /** Runs frames until the room being built (on the engine's update thread) is loaded. */
    public GameScenes room() {
        // The 20 s wall-clock limit turns a room that never loads into a failure instead of an
        // endless loop. Each step is 16 ms, about one frame at 60 Hz.
        long deadline = System.currentTimeMillis() + 20000;
        while (Constants.currentStage == null || !Constants.currentStage.isLoaded()) {
            if (System.currentTimeMillis() > deadline) fail("no room loaded: " + Constants.currentStage);
            frames(0.016);
        }
        return Constants.currentStage;
    }

    /**
     * One MotionEvent of one or more fingers, finger n at the n-th pair of stage coordinates; a
     * pointer press or release names its finger in the action, as MotionEvent does.
     */
    public void touch(int action, float... stageXY) {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // These map camera pixels to view pixels. A view not yet laid out has width 0 and would
        // collapse every touch to 0, so 1 is used instead.
        float toViewX = view.getWidth() > 0 ? view.getWidth() / Constants.CAMERA_WIDTH : 1;
        float toViewY = view.getHeight() > 0 ? view.getHeight() / Constants.CAMERA_HEIGHT : 1;
        int fingers = stageXY.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Finger n gets pointer id n, matching its place in stageXY.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // The point goes from stage to camera through the stage scale, then from camera to
            // view.
            coords[i].x = stageXY[2 * i] * Constants.STAGE_SCALE_X * toViewX;
            coords[i].y = stageXY[2 * i + 1] * Constants.STAGE_SCALE_Y * toViewY;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event is not used after dispatch, so it goes back to the pool.
        event.recycle();
    }

    /** A press and a release on the middle of an area given as on the stage. */
    public void tap(float x, float y, float width, float height) {
        // tap(97, 154, 288, 80) touches 241, 194.
        touch(MotionEvent.ACTION_DOWN, x + width / 2, y + height / 2);
        touch(MotionEvent.ACTION_UP, x + width / 2, y + height / 2);
    }

    /** Whether the room shown is solved: its doors are opening or open. */
    public boolean solved() {
        return ((TopRoom) room()).isLevelComplete();
    }

    /** A tap in the doorway of the usual door, once the doors have slid open, and the fade. */
    public void goThroughTheDoor() {
        frames(1.1);
        tap(136, 164, 206, 271);
        frames(1.2);
    }

    public void pressMasterKey() {
        // This area starts above the stage's top edge; its middle is at 440.5, 43.
        tap(399, -1, 83, 88);
    }

    public void accelerometer(float x, float y, float z) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, z})
                .setTimestamp(SystemClock.elapsedRealtimeNanos())
                .build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }
}
