/*
 * Holds the menu and level-select texture regions as static instances of a class that cannot be
 * constructed from outside. init creates every instance through TextureFactory and records each
 * backing texture in clearList. clearLastTextures unloads those textures and empties the list.
 * Because init returns early while the list is non-empty, calling it again after clearLastTextures
 * rebuilds everything, while a repeated call without clearing does nothing.
 */
package com.velnenix.stages.vo.enums;

import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.factories.TextureFactory;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class TexturesEnum {

	public static TexturesEnum MENU_BACK; 
	public static TexturesEnum PREVIEW_VELNENIX_GAMES; 
	public static TexturesEnum INVENTORY; 
	public static TexturesEnum SELECT_RECT;
	public static TexturesEnum LEVELS_BACK_BUTTONS;
	public static TexturesEnum LEVELS_BACK_LAMP;
    public static TexturesEnum SELECT_LEVEL_BACK;

    public static TexturesEnum DOORS_XL_AD;
    public static TexturesEnum DOORS_XL_YN;
	
	public static TexturesEnum LEVEL_BACK;
	public static TexturesEnum LOCK_LEVEL;
	public static TexturesEnum LEVEL_NUMBERS;
	public static TexturesEnum STAGE_NUMBERS;

    public static TexturesEnum SELECT_CHRISTMAS_LEVEL_BACK;
    public static TexturesEnum CHRISTMAS_LOCK;
    public static TexturesEnum CHRISTMAS_LEVEL_NUMBERS;
	
	/**
	 * This also serves as the loaded marker: an empty list means init has not run since the last
	 * clear.
	 */
	private static ITexture[] clearList = new ITexture[]{};
	
	public static void init(){
		if(clearList.length > 0) return;

        MENU_BACK = new TexturesEnum(0, TextureFactory.getTexture("menu_back2.jpg", 512, 1024));
		PREVIEW_VELNENIX_GAMES = new TexturesEnum(0, TextureFactory.getTexture("game_gg_preview.png", 512, 1024));
		LEVELS_BACK_BUTTONS = new TexturesEnum(0, TextureFactory.getTexture("button.png", 512, 256));
		INVENTORY = new TexturesEnum(1, TextureFactory.getTexture("inventory.jpg", 512, 128));
		SELECT_RECT = new TexturesEnum(1, TextureFactory.getTexture("light.png", 128, 128));
		LEVEL_BACK = new TexturesEnum(0, TextureFactory.getTexture("level_back.png", 128, 128));
		LOCK_LEVEL = new TexturesEnum(0, TextureFactory.getTexture("lock.png", 128, 128));
		// Tiled textures go through the TiledTextureRegion constructor, so they must be read with
		// getTiledTextureRegion; getTextureRegion returns null for them.
		LEVEL_NUMBERS = new TexturesEnum(0, TextureFactory.getTiledTexture("level_numbers.png", 256, 128, 5, 2));
		STAGE_NUMBERS = new TexturesEnum(0, TextureFactory.getTiledTexture("stage_numbers.png", 128, 128, 5, 2));
		LEVELS_BACK_LAMP = new TexturesEnum(0, TextureFactory.getTexture("lamp.png", 512, 128));

        SELECT_CHRISTMAS_LEVEL_BACK = new TexturesEnum(0, TextureFactory.getTexture("menu/background.jpg", 512, 1024));

        SELECT_LEVEL_BACK = new TexturesEnum(0, TextureFactory.getTexture("menu_level.jpg", 512, 1024));

        CHRISTMAS_LOCK = new TexturesEnum(0, TextureFactory.getTexture("menu/lock.png", 64, 64));
        CHRISTMAS_LEVEL_NUMBERS = new TexturesEnum(0, TextureFactory.getTiledTexture("menu/digits.PNG", 512, 256, 5, 4));
        DOORS_XL_AD = new TexturesEnum(0, TextureFactory.getTiledTexture("doors_xl_ad.jpg", 512, 1024, 2, 2));
        DOORS_XL_YN = new TexturesEnum(0, TextureFactory.getTexture("ad_yes_no.png", 512, 256));

		// This must list the texture behind each of the sixteen instances above, using the tiled
		// getter for tiled ones; any texture left out is not unloaded by clearLastTextures.
		clearList = new ITexture[]{
				MENU_BACK.getTextureRegion().getTexture(),
				PREVIEW_VELNENIX_GAMES.getTextureRegion().getTexture(),
				INVENTORY.getTextureRegion().getTexture(),
				SELECT_RECT.getTextureRegion().getTexture(),
				LEVEL_BACK.getTextureRegion().getTexture(),
				LOCK_LEVEL.getTextureRegion().getTexture(),
				LEVEL_NUMBERS.getTiledTextureRegion().getTexture(),
				STAGE_NUMBERS.getTiledTextureRegion().getTexture(),
                SELECT_CHRISTMAS_LEVEL_BACK.getTextureRegion().getTexture(),
                CHRISTMAS_LOCK.getTextureRegion().getTexture(),
                CHRISTMAS_LEVEL_NUMBERS.getTiledTextureRegion().getTexture(),
                SELECT_LEVEL_BACK.getTextureRegion().getTexture(),
				LEVELS_BACK_LAMP.getTextureRegion().getTexture(),
				LEVELS_BACK_BUTTONS.getTextureRegion().getTexture(),
                DOORS_XL_AD.getTiledTextureRegion().getTexture(),
                DOORS_XL_YN.getTextureRegion().getTexture()
		};
	}
	
	public static void clearLastTextures(){
		try{
			// One try wraps the whole loop, so an exception from any unload skips the remaining
			// ones; the list is still reset afterwards.
			for (ITexture tx : clearList) {
				Constants.defaultEngine.getTextureManager().unloadTexture(tx);
			}
		}catch(Exception e){
			
		}
		// The static fields keep their old instances after this, and those instances point at
		// unloaded textures until init runs again.
		clearList = new ITexture[]{};
	}
	
	/**
	 * Exactly one of textureRegion and tiledTextureRegion is set, depending on which constructor
	 * built the instance.
	 */
	private int id;
	private TextureRegion textureRegion;
	private TiledTextureRegion tiledTextureRegion;
	
	private TexturesEnum(int id, TextureRegion textureRegion){
		this.id = id;
		this.textureRegion = textureRegion;
	}

	private TexturesEnum(int id, TiledTextureRegion tiledTextureRegion){
		this.id = id;
		this.tiledTextureRegion = tiledTextureRegion;
	}
	
	public int getId(){return id;}
	public TextureRegion getTextureRegion(){return textureRegion;}
	public TiledTextureRegion getTiledTextureRegion(){return tiledTextureRegion;}
	/**
	 * Returns the region height for a plain texture and the height of a single tile for a tiled
	 * one.
	 */
	public int getTextureHeight(){
		if(textureRegion != null) return textureRegion.getHeight();
		else return tiledTextureRegion.getTileHeight();
	}
	/**
	 * Makes the same choice as getTextureHeight, for widths.
	 */
	public int getTextureWidth(){
		if(textureRegion != null) return textureRegion.getWidth();
		else return tiledTextureRegion.getTileWidth();
	}

	
}
