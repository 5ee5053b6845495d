/*
 * Builds a confirmation dialog that fades in and out as one unit: a full-screen black dimmer, a
 * popup image, and two invisible OK and Cancel hit areas placed on the popup. open and close each
 * start a 0.1 second alpha fade and flip the isOpen flag, which callers read to decide whether
 * touches are consumed.
 */
package com.velnenix.stages.objects.shop;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.Constants;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class MasterKeyConfirmPopup extends Entity implements Scene.ITouchArea {
	
	private Rectangle background;
	/**
	 * Fraction of the popup's alpha applied to the dimmer, so a fully open popup darkens the
	 * screen to 25 percent black.
	 */
	private float backgroundAlpha = 0.25f;
	
	private StageSprite popup;
	
	private UnseenButton okBtn;
	private UnseenButton cancelBtn;
	
	private boolean isOpen;

	public MasterKeyConfirmPopup(TopRoom room) {
		super();
		
		background = new Rectangle(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		background.setColor(0, 0, 0);
		attachChild(background);
		
		popup = new StageSprite(33f, 226f, 414f, 257f, room.getSkin("shop/confirm_popup.png", 512, 512), 1);
		popup.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(popup);
		
		okBtn = new UnseenButton(12f, 149, 192f, 91f, 2);
		popup.attachChild(okBtn);
		
		cancelBtn = new UnseenButton(211f, 149, 192f, 91f, 2);
		popup.attachChild(cancelBtn);
		
		// Start hidden; open later fades from this 0 up to 1.
		this.setAlpha(0f);
		
	}
	
	public void open() {
		this.registerEntityModifier(new AlphaModifier(0.1f, 0f, 1f));
		// The flag changes at once, before the 0.1 second fade has finished.
		this.isOpen = true;
	}
	
	public void close() {
		this.registerEntityModifier(new AlphaModifier(0.1f, 1f, 0f));
		this.isOpen = false;
	}
	
	public boolean isOpen() {
		return isOpen;
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		
		background.setAlpha(alpha * backgroundAlpha);
		popup.setAlpha(alpha);
	}
	
	public Scene.ITouchArea getOkBtn() {
		return okBtn;
	}
	
	public Scene.ITouchArea getCancelBtn() {
		return cancelBtn;
	}

	@Override
	public boolean contains(float x, float y) {
		return false;
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float x, float y) {
		return false;
	}

}
