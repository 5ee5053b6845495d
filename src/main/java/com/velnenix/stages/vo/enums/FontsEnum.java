/*
 * Loads one TrueType asset as three fonts: black and white at 28 scaled units, and yellow at 24,
 * each in its own 512 by 512 atlas. init needs Constants.defaultContext and defaultEngine to be
 * set, and the fonts can only be used after it runs.
 */
package com.velnenix.stages.vo.enums;

import android.graphics.Color;

import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontsEnum {

	public static Font AC;
	public static Font AC_WHITE;
	public static Font AC_BLUE;

	public static void init(){
		FontFactory.setAssetBasePath("fonts/");
		
		BitmapTextureAtlas textureFont = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		// Font sizes pass through applyH, so text scales with the stage's horizontal factor only.
		AC = FontFactory.createFromAsset(textureFont, Constants.defaultContext, "ac.ttf", StagePosition.applyH(28), true, Color.BLACK);

		BitmapTextureAtlas textureFont2 = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		AC_WHITE = FontFactory.createFromAsset(textureFont2, Constants.defaultContext, "ac.ttf", StagePosition.applyH(28), true, Color.WHITE);
		
		BitmapTextureAtlas textureFont3 = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		AC_BLUE = FontFactory.createFromAsset(textureFont3, Constants.defaultContext, "ac.ttf", StagePosition.applyH(24), true, Color.YELLOW);

		Constants.defaultEngine.getTextureManager().loadTextures(textureFont, textureFont2, textureFont3);
		
		Constants.defaultEngine.getFontManager().loadFont(AC);
		Constants.defaultEngine.getFontManager().loadFont(AC_WHITE);
		Constants.defaultEngine.getFontManager().loadFont(AC_BLUE);
	}
	
}
