/*
 * A colour-sequence puzzle. Ten hidden box sprites sit around the screen, and tapping one shows it
 * and appends its colour name to inputCode. A tap that breaks the sequence in keyCode hides every
 * box and starts over from that colour. When the input equals keyCode, the key pops in, fades out
 * and goes into the inventory. Touching either door with the key selected then opens the doors.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage143 extends TopRoom {
	private StageSprite redBoxOpen;
	private StageSprite whiteBoxOpen;
	private StageSprite greenBoxOpen;
	private StageSprite limeBoxOpen;
	private StageSprite blueBoxOpen;
	private StageSprite grayBoxOpen;
	private StageSprite yellowBoxOpen;
	private StageSprite orangeBoxOpen;
	private StageSprite azureBoxOpen;
	private StageSprite vinousBoxOpen;
	private StageSprite key;
	private Color currentOpenBox;
	/**
	 * Maps each box sprite to its colour. Its key set serves both for touch registration and for
	 * the hit test in onAreaTouched.
	 */
	private HashMap<StageSprite, Color> boxMap;
	private String keyCode = "BLUEREDYELLOW";
	private String inputCode = "";
	
	enum Color { RED, WHITE, GREEN, ORANGE, AZURE, BLUE, LIME, YELLOW, VINOUS, GRAY }

	public Stage143(GameScene aGameScene) {
		super(aGameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		redBoxOpen = new StageSprite(360, 158, 120, 95, getSkin("stage143/red_box.jpg", 128, 128), getDepth());
		whiteBoxOpen = new StageSprite(240, 470, 89, 130, getSkin("stage143/white_box.jpg", 128, 256), getDepth());
		greenBoxOpen = new StageSprite(133, 470, 107, 130, getSkin("stage143/green_box.jpg", 128, 256), getDepth());
		limeBoxOpen = new StageSprite(0, 252, 121, 94, getSkin("stage143/light-green.jpg", 128, 128), getDepth());
		blueBoxOpen = new StageSprite(328, 470, 152, 130, getSkin("stage143/blue_box.jpg", 256, 256), getDepth());
		grayBoxOpen = new StageSprite(0, 345, 121, 125, getSkin("stage143/gray_box.jpg", 128, 128), getDepth());
		yellowBoxOpen = new StageSprite(0, 470, 133, 133, getSkin("stage143/yellow_box.jpg", 256, 256), getDepth());
		orangeBoxOpen = new StageSprite(360, 345, 120, 125, getSkin("stage143/orange_box.jpg", 128, 128), getDepth());
		azureBoxOpen = new StageSprite(360, 252, 120, 94, getSkin("stage143/azure_box.jpg", 128, 128), getDepth());
		vinousBoxOpen = new StageSprite(0, 158, 121, 95, getSkin("stage143/vinous_box.jpg", 128, 128), getDepth());

		boxMap = new HashMap<StageSprite, Color>() {
			{
				put(redBoxOpen, Color.RED);
				put(whiteBoxOpen, Color.WHITE);
				put(greenBoxOpen, Color.GREEN);
				put(limeBoxOpen, Color.LIME);
				put(blueBoxOpen, Color.BLUE);
				put(grayBoxOpen, Color.GRAY);
				put(yellowBoxOpen, Color.YELLOW);
				put(orangeBoxOpen, Color.ORANGE);
				put(azureBoxOpen, Color.AZURE);
				put(vinousBoxOpen, Color.VINOUS);
			}
		};
		// HashMap iteration order is unspecified, so the boxes are attached in no fixed order.
		for (StageSprite spr : boxMap.keySet()) {
			spr.setVisible(false);
			attachAndRegisterTouch(spr);
		}
		
		key = new StageSprite(61, 470, 50, 46, getSkin("stage143/key.png", 64, 64), getDepth());
		// Source-alpha blending lets the alpha modifiers in showKey visibly fade the key.
		key.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		key.setVisible(false);
		attachAndRegisterTouch(key);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent aSceneTouchEvent, final Scene.ITouchArea aTouchArea, final float aTouchAreaLocalX, final float aTouchAreaLocalY) {
		if (super.onAreaTouched(aSceneTouchEvent, aTouchArea, aTouchAreaLocalX, aTouchAreaLocalY)) {
			return true;
		}
		if (aSceneTouchEvent.isActionDown()) {
			try {
				for (StageSprite spr : boxMap.keySet()) {
					if (spr.equals(aTouchArea)) {
						playClickSound();
						openBox(spr);
						return true;
					}
				}
				// This is reached only when the touch was not on a box, and the key must be the
				// selected item.
				if ((leftDoor.equals(aTouchArea) || rightDoor.equals(aTouchArea)) && isSelectedItem(key) && !isLevelComplete) {
					openDoors();
					removeSelectedItem();
					playSuccessSound();
					return true;
				}
			} catch (Exception e) {
				// suppress to crash
			}
		}
		return false;
	}

	private void openBox(StageSprite spr) {
		// Any substring of keyCode counts as valid progress. For example, BLUE gives BLUE, then
		// RED gives BLUERED, then YELLOW gives BLUEREDYELLOW, which equals keyCode. BLUE followed
		// by BLUE gives BLUEBLUE, which fails and restarts at BLUE, so a following RED still
		// continues the sequence.
		inputCode += boxMap.get(spr).name();
		if (!keyCode.contains(inputCode)) {
			// After a miss only the tapped colour is kept as the new start, and every box is
			// hidden before the tapped one is shown again below.
			inputCode = boxMap.get(spr).name();
			for (StageSprite sprite : boxMap.keySet()) {
				sprite.setVisible(false);
			}
		} else if (keyCode.equals(inputCode) && !key.isVisible()) {
			showKey();
		}
		spr.setVisible(true);
	}

	private void showKey() {
		// Scale and alpha rise together over half a second, the key holds for one second, then it
		// fades out over a quarter second. The listener makes it visible at the start. At the end,
		// it hands the key to the inventory and restores alpha to 1, because the last fade left it
		// at 0.
		key.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				key.setVisible(true);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				addItem(key);
				key.setAlpha(1);
			}
		}, new ParallelEntityModifier(new ScaleModifier(0.5f, 0f, 1f), new AlphaModifier(0.5f, 0f, 1f)), new DelayModifier(1), new AlphaModifier(0.25f, 1f, 0f)));
	}
}
