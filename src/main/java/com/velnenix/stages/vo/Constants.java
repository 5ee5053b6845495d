/*
 * Holds the game's global mutable state as public static fields: level progress, flags, scale
 * factors, engine and Android handles, and accelerometer readings. Other classes read and write
 * these fields directly, and Saver persists some of them. The helper methods size tap icons from
 * the scale factors and screen density, and classify device tilt from the accelerometer fields.
 */
package com.velnenix.stages.vo;

import android.content.res.Resources;
import android.media.AudioManager;

import com.velnenix.stages.MainActivity;
import com.velnenix.stages.scenes.GameScenes;
import com.velnenix.stages.scenes.SceneManager;
import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Constants {

    public static Integer COMPLETED_LEVELS = 0;
    public static Integer CURRENT_LEVEL = 0;
    public static Integer DOORS_XL_AD = 3;
    public static Integer AD_SHOW_COUNTDOWN = 3;
    public static int CHRISTMAS_COMPLETED_LEVELS = 0;
    public static int CHRISTMAS_CURRENT_LEVEL = 0;
    public static int CHRISTMAS_STARTING_LEVEL = 141;
    public static int XMAS_CURRENT_LEVEL = 0;
    public static int XMAS_COMPLETED_LEVEL = 0;
    public static float STAGE_WIDTH = 480;
    public static boolean isPrevLevelSolvedWithAd = false;
    public static boolean IS_XMAS_LEVELS = false;
    public static float STAGE_HEIGHT = 800;

    public static float CAMERA_WIDTH;
    public static float CAMERA_HEIGHT;

    public static int REFRESH_COUNT;
    public static boolean isNeedRefresh = false;

    public static boolean isLevelComplete = false;

    /**
     * These are zero until assigned, and StagePosition multiplies by them, so any coordinate
     * computed before they are set collapses to 0.
     */
    public static float STAGE_SCALE_X;
    public static float STAGE_SCALE_Y;

    public static boolean IS_MULTI_TOUCH = false;

    public static boolean IS_SHAKE = false;

    public static boolean IS_ADS_BLOCK = false;
    public static boolean IS_BERRY_BLOCK = false;

    public static boolean isPreludeDismiss = false;

    public static GameScenes currentStage;
    public static SceneManager sceneManager;
    public static MainActivity defaultContext;
    public static TextureManager textureManager;
    public static Engine defaultEngine;
    public static AudioManager audioManager;
    public static Resources defaultResources;

    public static String ASSETS_PLACEMENT = "gfx/";

    /**
     * Uses the smaller of the two scales so the icon fits both axes, with a base size that shrinks
     * as density rises. Any other density, or an exception such as a null defaultResources, keeps
     * the base of 50. For example, density 2.0 and scale 0.75 give floor(40 * 0.75) = 30.
     */
    public static int getDirectTapIconSize() {
        float scale = STAGE_SCALE_X > STAGE_SCALE_Y ? STAGE_SCALE_Y : STAGE_SCALE_X;
        int rez = 50;
        try {
            if (defaultResources.getDisplayMetrics().density == 1.5f) rez = 45;
            else if (defaultResources.getDisplayMetrics().density == 2f) rez = 40;
            else if (defaultResources.getDisplayMetrics().density == 2.5f) rez = 30;
            else if (defaultResources.getDisplayMetrics().density == 3f) rez = 25;
        } catch (Exception ignore) {
        }
        return (int) Math.floor(rez * scale);
    }

    private static int getRealDirectTapIconSize() {
        float scale = STAGE_SCALE_X > STAGE_SCALE_Y ? STAGE_SCALE_Y : STAGE_SCALE_X;
        return (int) Math.floor(85 * scale);
    }

    /**
     * Divides the scaled 480-unit width by the 85-unit icon size; with both scales at 1, this
     * gives ceil(480 / 85) = ceil(5.65) = 6.
     */
    public static int getDirectTapIconCount() {
        return (int) Math.ceil(StagePosition.applyH(480) / getRealDirectTapIconSize());
    }

    public static float ACC_X;
    public static float ACC_Y;
    public static float ACC_Z;

    /**
     * The tilt checks use a threshold of 6 with strict comparisons, so a reading between -6 and 6
     * inclusive matches none of them.
     */
    public static boolean isUpsideDown() {
        return ACC_Y < -6;
    }

    public static boolean isNormalState() {
        return ACC_Y > 6;
    }

    public static boolean isTiltRight() {
        return ACC_X > 6;
    }

    public static boolean isTiltLeft() {
        return ACC_X < -6;
    }
}
