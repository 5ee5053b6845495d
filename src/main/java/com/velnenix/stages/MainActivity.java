/*
 * Fills the static Constants fields that scenes and rooms read, in an order AndEngine's start-up
 * calls set: onLoadEngine sizes the camera to the screen, onLoadResources sets context, engine,
 * saved progress, resource enums and the ad SDK, and onLoadScene makes SceneManager's preview
 * screen the first scene. From onResume to onPause, accelerometer readings update the shake flag
 * and the last reading in Constants. Rooms call back in through the public methods for ads, the
 * exit question, sharing and the store, and the back key is handed to the room shown.
 */
package com.velnenix.stages;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.velnenix.stages.objects.shop.MasterKeyStorage;
import com.velnenix.stages.scenes.SceneManager;
import com.velnenix.stages.utils.Saver;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.FontsEnum;
import com.velnenix.stages.vo.enums.SoundsEnum;
import com.velnenix.stages.vo.enums.TexturesEnum;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The start: sets up the engine on the screen's size, loads the saved progress and the resources,
 * shows the splash, feeds the accelerometer into Constants and serves the ads, dialogs and intents
 * the scenes ask for.
 */
public class MainActivity extends BaseGameActivity implements SensorEventListener {

    /** The ad account's application key. */
    private static final String APPODEAL_APP_KEY = "";

    /**
     * A change between two accelerometer readings, summed over the axes in m/s^2, above which
     * the device counts as shaken.
     */
    private static final float SHAKE_JUMP = 12;

    private SensorManager sensorManager;

    @Override
    public Engine onLoadEngine() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Constants.CAMERA_WIDTH = metrics.widthPixels;
        Constants.CAMERA_HEIGHT = metrics.heightPixels;
        // These scale the design stage to screen pixels: a screen twice the stage's width gives
        // STAGE_SCALE_X 2. Game.touch multiplies stage coordinates by them to reach a screen
        // point.
        Constants.STAGE_SCALE_X = Constants.CAMERA_WIDTH / Constants.STAGE_WIDTH;
        Constants.STAGE_SCALE_Y = Constants.CAMERA_HEIGHT / Constants.STAGE_HEIGHT;
        return new Engine(new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT));
    }

    @Override
    public void onLoadResources() {
        // TextureFactory takes defaultContext and defaultEngine from here, so these must be set
        // before any texture is loaded below.
        Constants.defaultContext = this;
        Constants.defaultEngine = mEngine;
        Constants.textureManager = mEngine.getTextureManager();
        Constants.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        Constants.defaultResources = getResources();

        // The preferences are set before loadLastLevel restores progress from them: in MenuTest,
        // lastSavedStagesData 4 written before launch makes Continue open Stage5.
        Saver.setSharedPreferences(getSharedPreferences(Saver.PREF_NAME, MODE_PRIVATE));
        Saver.loadLastLevel();
        MasterKeyStorage.getInstance().init(this);

        TexturesEnum.init();
        FontsEnum.init();
        SoundsEnum.init();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        Appodeal.initialize(this, APPODEAL_APP_KEY, Appodeal.INTERSTITIAL | Appodeal.BANNER | Appodeal.REWARDED_VIDEO);
        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoFinished() {
                // The room was passed with the master key, so the next one skips its interstitial.
                Constants.isPrevLevelSolvedWithAd = true;
                // Acts on whatever room is current when the video ends, so a room must be showing.
                Constants.currentStage.forceOpenDoors();
            }
        });
    }

    @Override
    public Scene onLoadScene() {
        SceneManager.init(this);
        Constants.sceneManager = SceneManager.getManager();
        Constants.sceneManager.setPreviewScreen();
        return Constants.sceneManager.getCurrScene();
    }

    @Override
    public void onLoadComplete() {
        Appodeal.show(this, Appodeal.BANNER);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Readings arrive only while resumed; the first one after a pause is compared with the
        // last one before it.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Sum of the jumps on the three axes: from 0, 0, 9.8 to 5, 4, 13.8 gives 5 + 4 + 4 = 13,
        // above 12, so a shake. From all zeros, as after Game's reset, a device at rest reads
        // about 9.8 and is not one.
        Constants.IS_SHAKE = Math.abs(x - Constants.ACC_X) + Math.abs(y - Constants.ACC_Y) + Math.abs(z - Constants.ACC_Z) > SHAKE_JUMP;
        // Stored only after the comparison, so each reading is measured against the one before;
        // IS_SHAKE stays true only for the reading that made the jump.
        Constants.ACC_X = x;
        Constants.ACC_Y = y;
        Constants.ACC_Z = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while a room is set; with currentStage null it gets the
        // activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && Constants.currentStage != null) {
            Constants.currentStage.onKeyPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the manager gives null, counted as offline.
        return info != null && info.isConnected();
    }

    /**
     * The id tells where the question comes from: 228 from the menu, 1488 after the last room.
     */
    public void showExitDialog(int dialogId) {
        showDialog(dialogId);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id builds the same question; Android creates a dialog once per id and shows that one
        // again on later calls. No has no listener and only closes it.
        return new AlertDialog.Builder(this)
                .setMessage("Do you want to leave the game?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .create();
    }

    public void shareWithSms() {
        // smsto: with no number leaves the recipient to the user; the body holds this app's
        // package name, which MenuTest checks.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", "Can you escape all the rooms? Play with me: https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(intent);
    }

    public void showRewardVideo() {
        Appodeal.show(this, Appodeal.REWARDED_VIDEO);
    }

    /**
     * Every third time an interstitial is due, the Doors XL offer is shown in its place.
     */
    public void displayInterstitialAd() {
        // A countdown from 3: the first and second due interstitials bring it to 2 and 1 and show
        // the ad; the third reaches 0, resets it to 3 and shows the offer in the current room,
        // which must be set.
        Constants.DOORS_XL_AD--;
        if (Constants.DOORS_XL_AD == 0) {
            Constants.DOORS_XL_AD = 3;
            Constants.currentStage.showDoorsXL();
        } else {
            Appodeal.show(this, Appodeal.INTERSTITIAL);
        }
    }

    public void downloadDoorsXL() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=doors+xl")));
    }
}
