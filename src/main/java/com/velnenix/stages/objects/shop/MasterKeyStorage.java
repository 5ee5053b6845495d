/*
 * Keeps the player's key count in a lazily created shared instance and writes every change to
 * shared preferences under the keysNumber entry. init must run before any add or remove, since
 * saving uses the preferences that init opens.
 */
package com.velnenix.stages.objects.shop;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velnenix.stages.utils.Saver;

public class MasterKeyStorage {

    private static MasterKeyStorage instance;
    private int keysNumber;

    private SharedPreferences sharedPrefs;

    private final String KEYS_PREF_NAME = "keysNumber";
    /**
     * Count used when no value has been saved yet.
     */
    private final int DEFAULT_KEYS_NUMBER = 9;

    public MasterKeyStorage() {
    }

    public static synchronized MasterKeyStorage getInstance() {
        if (instance == null) {
            instance = new MasterKeyStorage();
        }

        return instance;
    }

    public void init(Activity context) {
        sharedPrefs = context.getSharedPreferences(Saver.PREF_NAME, Context.MODE_PRIVATE);

        keysNumber = sharedPrefs.getInt(KEYS_PREF_NAME, DEFAULT_KEYS_NUMBER);
    }

    public int getKeysNumber() {
        return keysNumber;
    }

    public void addKeys(int number) {
        keysNumber += number;

        saveKeysNumber();
    }

    public void removeKeys(int number) {
        // Clamped at zero: removing 5 from 3 keys stores 0.
        keysNumber = Math.max(0, keysNumber - number);

        saveKeysNumber();
    }

    public void removeOneKey() {
        removeKeys(1);
    }

    private void saveKeysNumber() {
        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putInt(KEYS_PREF_NAME, keysNumber);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
