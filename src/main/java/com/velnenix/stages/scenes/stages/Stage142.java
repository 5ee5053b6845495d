/*
 * A box puzzle. Four invisible areas along the bottom each show their open-box picture in a shared
 * strip and hide the others. Tapping the green box while it is already open reveals the key and
 * adds it to the inventory. From then on, the green box shows its empty picture. Touching either
 * door with the key selected opens the doors and removes the key from the inventory.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage142 extends TopRoom {
	private StageSprite redBoxOpen;
	private StageSprite whiteBoxOpen;
	private StageSprite greenBoxOpen;
	private StageSprite pinkBoxOpen;
	private StageSprite greenBoxEmpty;
	private UnseenButton redBoxArea;
	private UnseenButton whiteBoxArea;
	private UnseenButton greenBoxArea;
	private UnseenButton pinkBoxArea;
	private StageSprite key;
	/**
	 * The last box opened, or null before any tap; the green branch reads it to tell a first tap
	 * from a second.
	 */
	private Color currentOpenBox;
	
	enum Color { RED, WHITE, GREEN, PINK }

	public Stage142(GameScene aGameScene) {
		super(aGameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		// Shifts both doors by applyH(1) horizontally and applyV(0.5f) vertically.
		leftDoor.setPosition(leftDoor.getX() + StagePosition.applyH(1), leftDoor.getY() + StagePosition.applyV(0.5f));
		rightDoor.setPosition(rightDoor.getX() + StagePosition.applyH(1), rightDoor.getY() + StagePosition.applyV(0.5f));

		redBoxOpen = new StageSprite(0, 477, 480, 123, getSkin("stage142/red.jpg", 512, 128), getDepth());
		redBoxOpen.setVisible(false);
		pinkBoxOpen = new StageSprite(0, 477, 480, 123, getSkin("stage142/pink.jpg", 512, 128), getDepth());
		pinkBoxOpen.setVisible(false);
		whiteBoxOpen = new StageSprite(0, 477, 480, 123, getSkin("stage142/white.jpg", 512, 128), getDepth());
		whiteBoxOpen.setVisible(false);
		greenBoxOpen = new StageSprite(0, 477, 480, 123, getSkin("stage142/green.jpg", 512, 128), getDepth());
		greenBoxOpen.setVisible(false);
		greenBoxEmpty = new StageSprite(0, 477, 480, 123, getSkin("stage142/gree_key.jpg", 512, 128), getDepth());
		greenBoxEmpty.setVisible(false);
		// The key stays hidden until it is revealed from the green box.
		key = new StageSprite(0, 0, 75, 90, getSkin("stage142/Key_inv.png", 128, 128), getDepth());
		key.setVisible(false);
		
		redBoxArea = new UnseenButton(14, 488, 100, 100, getDepth());
		whiteBoxArea = new UnseenButton(118, 488, 100, 100, getDepth());
		greenBoxArea = new UnseenButton(230, 488, 100, 100, getDepth());
		pinkBoxArea = new UnseenButton(338, 488, 100, 100, getDepth());
		
		//sort order
		attachChild(redBoxOpen);
		attachChild(pinkBoxOpen);
		attachChild(whiteBoxOpen);
		attachChild(greenBoxOpen);
		// greenBoxEmpty is attached after greenBoxOpen, so it draws over it when both are visible.
		attachChild(greenBoxEmpty);

		attachAndRegisterTouch(redBoxArea);
		attachAndRegisterTouch(whiteBoxArea);
		attachAndRegisterTouch(greenBoxArea);
		attachAndRegisterTouch(pinkBoxArea);
		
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
				if (redBoxArea.equals(aTouchArea)) {
					openBox(Color.RED);
					playClickSound();
					return true;
				} else if (whiteBoxArea.equals(aTouchArea)) {
					openBox(Color.WHITE);
					playClickSound();
					return true;
				} else if (greenBoxArea.equals(aTouchArea)) {
					// A first tap on green plays the success sound and opens it. Only a tap while
					// green is already open reveals the key, and the isVisible check hands it over
					// once. For example, green then green gives the key, while green, red, green
					// does not.
					if (currentOpenBox == Color.GREEN) {
						if (!key.isVisible()) {
							key.setVisible(true);
							addItem(key);
						}
					} else {
						playSuccessSound();
					}
					// openBox runs after the key check, so the tap that reveals the key also swaps
					// in the empty-box picture.
					openBox(Color.GREEN);
					return true;
				} else if (pinkBoxArea.equals(aTouchArea)) {
					// Unlike red and white, pink plays no sound.
					openBox(Color.PINK);
					return true;
				}

				// The door check is reached only when no box area was hit.
				if ((leftDoor.equals(aTouchArea) || rightDoor.equals(aTouchArea)) && isSelectedItem(key) && !isLevelComplete) {
					playSuccessSound();
					openDoors();
					removeSelectedItem();
					return true;
				}
			} catch (Exception e) {
				// suppress to crash
			}
		}
		return false;
	}

	private void openBox(Color color) {
		currentOpenBox = color;
		redBoxOpen.setVisible(currentOpenBox == Color.RED);
		whiteBoxOpen.setVisible(currentOpenBox == Color.WHITE);
		greenBoxOpen.setVisible(currentOpenBox == Color.GREEN);
		pinkBoxOpen.setVisible(currentOpenBox == Color.PINK);
		// Before the key is found greenBoxEmpty stays hidden; after that it follows the green
		// box's visibility.
		if (key.isVisible()) {
			greenBoxEmpty.setVisible((currentOpenBox == Color.GREEN) ? true : false);
		}
	}
}
