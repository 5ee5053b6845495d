/*
 * Builds the key shop overlay: a full-screen black dimmer, a close button, and the shop image with
 * four invisible purchase hit areas laid out on it in a 2 by 2 grid. Fading is driven through the
 * overridden setAlpha, which spreads one alpha value across the visible parts. isOpen flips as
 * soon as open, openWithDelay or close is called, not when the fade ends.
 */
package com.velnenix.stages.objects.shop;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.Constants;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class MasterKeyShop extends Entity implements Scene.ITouchArea {

	private Rectangle background;
	/**
	 * At full alpha the dimmer is 75 percent opaque black.
	 */
	private float backgroundAlpha = 0.75f;
	
	private StageSprite closeBtn;
	private StageSprite shop;
	
	private UnseenButton[] shopButtons;
	
	private boolean isOpen;

	public MasterKeyShop(TopRoom room) {
		super();
		
		background = new Rectangle(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		background.setColor(0, 0, 0);
		attachChild(background);
		
		closeBtn = new StageSprite(406f, 8f, 67f, 70f, room.getSkin("shop/button_close.png", 128, 128), 1);
		closeBtn.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(closeBtn);
		
		shop = new StageSprite(32f, 140f, 415f, 428f, room.getSkin("shop/shop.png", 512, 512), 1);
		shop.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(shop);
		
		// Each area is 192 by 128 and positioned relative to the shop sprite: two columns at x 12
		// and 211, two rows at y 152 and 285.
		shopButtons = new UnseenButton[] {
			new UnseenButton(12f, 152f, 192f, 128f, 1),
			new UnseenButton(211f, 152, 192f, 128f, 1),
			new UnseenButton(12f, 285f, 192f, 128f, 1),
			new UnseenButton(211f, 285, 192f, 128f, 1),
		};
		
		for (UnseenButton unseenButton : shopButtons) {
			shop.attachChild(unseenButton);
		}
		
		this.setAlpha(0f);
		
	}
	
	public Scene.ITouchArea getCloseBtn() {
		return closeBtn;
	}
	
	public Scene.ITouchArea[] getShopButtons() {
		return shopButtons;
	}
	
	public void open() {
		openWithDelay(0);
	}
	
	/**
	 * During the delay the shop is still invisible but already reports open, so the controller
	 * swallows touches from the start.
	 */
	public void openWithDelay(float delay) {
		this.registerEntityModifier(new SequenceEntityModifier(
			new DelayModifier(delay),
			new AlphaModifier(0.1f, 0f, 1f)
		));
		isOpen = true;
	}
	
	public void close() {
		this.registerEntityModifier(new AlphaModifier(0.1f, 1f, 0f));
		isOpen = false;
	}
	
	public boolean isOpen() {
		return isOpen;
	}

	@Override
	public boolean contains(float x, float y) {
		// The background spans the camera size, so this reports a hit anywhere on screen
		// regardless of alpha.
		return background.contains(x, y);
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		
		background.setAlpha(alpha * backgroundAlpha);
		shop.setAlpha(alpha);
		closeBtn.setAlpha(alpha);
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float x, float y) {
		return false;
	}
	
}
