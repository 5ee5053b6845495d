/*
 * Moves game progress and ad flags between SharedPreferences and static fields of Constants.
 * setSharedPreferences must run first, because every load and save uses that one static handle.
 * Loading copies stored values into Constants. Each save method writes one Constants field under
 * its own key and commits it at once.
 */
package com.velnenix.stages.utils;

import android.content.SharedPreferences;

import com.velnenix.stages.vo.Constants;

public class Saver {
  public static String PREF_NAME = "100doors2013ghbdtnbrvelfrb";
  private static String LEVEL_DATA = "lastSavedStagesData";
  private static String BLOCK_ADS_DATA = "blockAdsStateGhbdtn";
  private static String BLOCK_BERRY_DATA = "blockBerryKingdd22AdsStateGhbdtn";
  private static String CHRISTMAS_LEVEL_DATA = "christmasLastSavedStagesData";
  private static String XMAS_LEVEL_DATA = "xmasLastSavedStagesData";
  /**
   * This stays null until setSharedPreferences is called, so any load or save before that throws
   * NullPointerException.
   */
  private static SharedPreferences sharedPreferences;

  public static void setSharedPreferences(SharedPreferences sharedPreferences) {
    Saver.sharedPreferences = sharedPreferences;
  }

  /**
   * A field is overwritten only when its key exists, so on first launch Constants keeps its
   * initial values and the getter defaults are never used.
   */
  public static void loadLastLevel() {

    if (sharedPreferences.contains(LEVEL_DATA)) { Constants.COMPLETED_LEVELS = sharedPreferences.getInt(LEVEL_DATA, 0); }
    if (sharedPreferences.contains(BLOCK_ADS_DATA))Constants.IS_ADS_BLOCK  = sharedPreferences.getBoolean(BLOCK_ADS_DATA, false);
    if (sharedPreferences.contains(BLOCK_BERRY_DATA))Constants.IS_BERRY_BLOCK  = sharedPreferences.getBoolean(BLOCK_BERRY_DATA, false);
    if (sharedPreferences.contains(CHRISTMAS_LEVEL_DATA)) { Constants.CHRISTMAS_COMPLETED_LEVELS = sharedPreferences.getInt(CHRISTMAS_LEVEL_DATA, 0); }
    if (sharedPreferences.contains(XMAS_LEVEL_DATA)) { Constants.XMAS_CURRENT_LEVEL = sharedPreferences.getInt(XMAS_LEVEL_DATA, 0); }
  }
  /**
   * This writes CURRENT_LEVEL, but loadLastLevel reads the value back into COMPLETED_LEVELS.
   * commit() writes synchronously on the calling thread.
   */
  public static void saveLastLevel() {
    SharedPreferences.Editor e = sharedPreferences.edit();
    e.putInt(LEVEL_DATA, Constants.CURRENT_LEVEL);
    e.commit();
  }

  public static void saveBlockAdsState() {
    SharedPreferences.Editor e = sharedPreferences.edit();
    e.putBoolean(BLOCK_ADS_DATA, Constants.IS_ADS_BLOCK);
    e.commit();
  }

  public static void saveBerryBlockAdsState() {
    SharedPreferences.Editor e = sharedPreferences.edit();
    e.putBoolean(BLOCK_BERRY_DATA, Constants.IS_BERRY_BLOCK);
    e.commit();
  }

  public static void saveChristmasLastLevel() {
    SharedPreferences.Editor e = sharedPreferences.edit();
    e.putInt(CHRISTMAS_LEVEL_DATA, Constants.CHRISTMAS_CURRENT_LEVEL);
    e.commit();
  }

  public static void saveXMASLevel() {
    SharedPreferences.Editor e = sharedPreferences.edit();
    e.putInt(XMAS_LEVEL_DATA, Constants.XMAS_CURRENT_LEVEL);
    e.commit();
  }
}
