/*
 * Builds an animated shop entry point: a button sprite with a badge and a text label layered on
 * top, scaled to 0.8 and pulsed from time to time. Hit testing covers only the button sprite, and
 * onAreaTouched returns false, so the reaction to a press rests with whoever checks contains.
 */
package com.velnenix.stages.objects.shop;

import com.velnenix.stages.objects.Label;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.FontsEnum;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.ease.EaseSineIn;
import org.anddev.andengine.util.modifier.ease.EaseSineOut;

public class MasterKeyButton extends Entity implements Scene.ITouchArea {
	
	private StageSprite btn;
	private StageSprite badge;
	
	private Label counter;


	public MasterKeyButton(TopRoom room) {
		super();
		
		btn = new StageSprite(10f, 3f, 83f, 88f, room.getSkin("shop/button.png", 128, 128), 0);
		attachChild(btn);
		
		badge = new StageSprite(0, 0, 45f, 51f, room.getSkin("shop/badge.png", 64, 64), 1);
		attachChild(badge);
		
		counter = new Label(21.3f, 27f, FontsEnum.AC_WHITE, "∞", HorizontalAlign.CENTER, VerticalAlign.CENTER, 3);
		attachChild(counter);
		
		// Scale around the middle of the button sprite so the pulse grows in place instead of
		// spreading out from the entity's top-left origin.
		this.setScaleCenter(btn.getWidth()/2, btn.getHeight()/2);
		this.setScale(0.8f);

        // Endless cycle: wait 10 seconds, then run three 0.5 second pulses from 0.8 to 0.9 and
        // back, so each loop lasts 11.5 seconds and ends on the 0.8 base scale.
        registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(
                        new DelayModifier(10),
                        new ScaleModifier(0.25f, 0.8f, 0.9f, EaseSineIn.getInstance()),
                        new ScaleModifier(0.25f, 0.9f, 0.8f, EaseSineOut.getInstance()),
                        new ScaleModifier(0.25f, 0.8f, 0.9f, EaseSineIn.getInstance()),
                        new ScaleModifier(0.25f, 0.9f, 0.8f, EaseSineOut.getInstance()),
                        new ScaleModifier(0.25f, 0.8f, 0.9f, EaseSineIn.getInstance()),
                        new ScaleModifier(0.25f, 0.9f, 0.8f, EaseSineOut.getInstance())
                )));
	}

	public void setKeysCounter(int keysNumber) {
		counter.setText("∞");
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float x, float y) {
		return false;
	}

	@Override
	public boolean contains(float x, float y) {
        // The badge and counter lie outside the hit area; only the button sprite's bounds count.
        return btn.contains(x, y);
	}

}
