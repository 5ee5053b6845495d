/*
 * Loads the game's sound effects and looping music from the mfx/ asset folder into static fields,
 * and wraps playback so that failures are ignored. init needs Constants.defaultEngine and
 * defaultContext to be set, and it must run before any sound plays or the music is stopped.
 */
package com.velnenix.stages.vo.enums;

import com.velnenix.stages.vo.Constants;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;

public class SoundsEnum {
	
	public static Sound DRUM1;
	public static Sound DRUM2;
	public static Sound DRUM3;
	public static Sound DRUM4;
	public static Sound BALL_FALL;
	public static Sound PAINT_FALL;
	public static Sound ITEM_CLICK;
	public static Sound LEVEL_COMPLETE;
	public static Sound CLICK;
	public static Sound SUCCESS;
	public static Sound EGG_CLICK;
	public static Sound LAMP_ON;
    public static Sound SANTA;
    public static Music XMAS_THEME;
	
	public static void init(){
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		// The music loads first, and all loads run in order inside one try. An IOException on any
		// file silently skips every later load and leaves those fields null.
		try {
			XMAS_THEME = MusicFactory.createMusicFromAsset(Constants.defaultEngine.getMusicManager(), Constants.defaultContext, "jingle_bells_loop.mp3");
            // The music repeats until it is stopped and plays at half volume.
            XMAS_THEME.setLooping(true);
            XMAS_THEME.setVolume(0.5f);
            DRUM1 = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "drum/drum1.mp3");
			DRUM2 = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "drum/drum2.mp3");
			DRUM3 = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "drum/drum3.mp3");
			DRUM4 = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "drum/drum4.mp3");
			BALL_FALL = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "ball_fall.mp3");
			PAINT_FALL = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "paint_fall.mp3");
			ITEM_CLICK = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "item_to_inventory.mp3");
			LEVEL_COMPLETE = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "level_complete.mp3");
			CLICK = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "click_2.mp3");
			SUCCESS = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "succeess.mp3");
			EGG_CLICK = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "egg_click.mp3");
			LAMP_ON = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "lamp_on.mp3");
			SANTA = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "santa_snd.mp3");

		} catch (IOException e) {
		}
	}

    /**
     * Exceptions are swallowed, including the NullPointerException raised when XMAS_THEME never
     * loaded, so this can be called whether or not the music loaded or is playing.
     */
    public static void stopXmasMusic() {
        try {
            XMAS_THEME.stop();
        } catch (Exception ignore) {
        }
    }
	
	/**
	 * Any exception from play is caught and dropped, including one from a null sound left by a
	 * failed load, so callers need no checks.
	 */
	public static void playSound(Sound sound){
		try{
			sound.play();
		}catch(Exception e){
			
		}
	}
	
}
