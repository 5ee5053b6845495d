/*
 * Runs a light-sequence puzzle: fifteen invisible buttons cover the room, and six of them carry a
 * letter that matches one of six ceiling lights. Tapping a tagged button while its light is off
 * turns that light on for a few seconds and appends the letter to clickedData. The doors open once
 * the collected letters contain ABCDEG. Buttons with an empty tag match no light and only play the
 * click sound.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage65 extends TopRoom {
	private ArrayList<StageObject> lights;
	private ArrayList<UnseenButton> buttons;
	private String clickedData, code;

	public Stage65(GameScene aScene) {
		super(aScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		clickedData = "";
		// The code must appear as one unbroken run of letters, and a letter is only added while
		// its light is dark, so pressing the button of a lit light adds nothing.
		code = "ABCDEG";


		buttons = new ArrayList<UnseenButton>() {{
			// The first six buttons form a row of tall strips and the rest a row of small squares,
			// with only the A, B, D, G, E and C tags linked to lights.
			add(new UnseenButton(-7, 152, 43, 271, getDepth(), ""));
			add(new UnseenButton(43, 152, 43, 271, getDepth(), "A"));
			add(new UnseenButton(96, 152, 43, 271, getDepth(), ""));
			add(new UnseenButton(340, 152, 43, 271, getDepth(), ""));
			add(new UnseenButton(391, 152, 43, 271, getDepth(), ""));
			add(new UnseenButton(444, 152, 43, 271, getDepth(), "B"));

			add(new UnseenButton(16, 68, 44, 64, getDepth(), ""));
			add(new UnseenButton(68, 68, 44, 64, getDepth(), "D"));
			add(new UnseenButton(120, 68, 44, 64, getDepth(), ""));
			add(new UnseenButton(170, 68, 44, 64, getDepth(), "G"));
			add(new UnseenButton(218, 68, 44, 64, getDepth(), ""));
			add(new UnseenButton(266, 68, 44, 64, getDepth(), "E"));
			add(new UnseenButton(315, 68, 44, 64, getDepth(), ""));
			add(new UnseenButton(365, 68, 44, 64, getDepth(), "C"));
			add(new UnseenButton(416, 68, 44, 64, getDepth(), ""));
		}};

		// The light texture has two tiles: the listener sets tile 1 when a light turns on and tile
		// 0 when it turns off.
		TiledTextureRegion lightTexture = getTiledSkin("stage65/lights.png", 256, 128, 2, 1);
		lights = new ArrayList<StageObject>() {{
			int depth = getDepth();
			add(new StageObject(79, -12, 45, 76, lightTexture, 0, depth).setObjData("A"));

			// Every light after the first gets a deep copy of the region instead of sharing
			// lightTexture, so its tile index can change apart from the others.
			TiledTextureRegion tempTexture = lightTexture.deepCopy();
			depth = getDepth();
			add(new StageObject(129, -12, 45, 76, tempTexture, 0, depth).setObjData("B"));

			tempTexture = lightTexture.deepCopy();
			depth = getDepth();
			add(new StageObject(181, -12, 45, 76, tempTexture, 0, depth).setObjData("C"));

			tempTexture = lightTexture.deepCopy();
			depth = getDepth();
			add(new StageObject(234, -12, 45, 76, tempTexture, 0, depth).setObjData("D"));

			tempTexture = lightTexture.deepCopy();
			depth = getDepth();
			add(new StageObject(286, -12, 45, 76, tempTexture, 0, depth).setObjData("E"));

			tempTexture = lightTexture.deepCopy();
			depth = getDepth();
			add(new StageObject(339, -12, 45, 76, tempTexture, 0, depth).setObjData("G"));
		}};

		// The lights are only attached and never registered for touch, so every tap goes through
		// the buttons.
		for (StageObject item: lights) {
			attachChild(item);
		}

		for (UnseenButton item : buttons) {
			attachAndRegisterTouch(item);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent aTouch, Scene.ITouchArea aArea, float aX, float aY) {
		if (super.onAreaTouched(aTouch, aArea, aX, aY)){
			return true;
		}

        if (aTouch.isActionDown()) {
			for (final UnseenButton item: buttons) {
				if (item.equals(aArea)) {
					for (int i = 0; i < lights.size(); i++) {
						// Lights are matched by data letter, and the list index i sets the delay
						// to 6 - i seconds: A at index 0 stays lit for 6 seconds and G at index 5
						// for 1. A light that is already lit is skipped, so its letter is not
						// added again.
						if (lights.get(i).getObjData().equals(item.getData()) && lights.get(i).getCurrentTileIndex() == 0) {
							// Light stays on for a shorter time the further right it is
							lights.get(i).registerEntityModifier(new DelayModifier((6 - i),
									new IEntityModifier.IEntityModifierListener(){
										@Override
										public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
											((StageObject) pItem).setCurrentTileIndex(1);
										}

										@Override
										public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
											((StageObject) pItem).setCurrentTileIndex(0);
										}
									}));

							clickedData +=lights.get(i).getObjData();
							if (clickedData.contains(code))
								openDoors();

							// Each tag matches at most one light, so the search stops at the first
							// match.
							break;
						}
					}
					// Any listed button consumes the tap and plays the click, even when no light
					// changed.
					SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
					return true;
				}
			}
		}

		return false;
	}
}
