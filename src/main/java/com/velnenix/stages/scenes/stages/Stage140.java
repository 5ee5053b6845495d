/*
 * A timed code lock. A digit display steps from 0 to 9 once per second and wraps around. The
 * player must tap the circles while the shown digit matches the next entry of keyCode. Each match
 * lights one more circle tile, and a wrong tap resets both the progress and the circles. After
 * four matches the circles and digits are hidden and the doors open.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage140 extends TopRoom {
	private StageObject circles;
	private StageObject digits;
	private TimerHandler timerHandler;
	/**
	 * The digits expected, in order; currentStage indexes the next one.
	 */
	private int[] keyCode = {4, 0, 5, 3};
	private int currentStage = 0;
	private boolean isWon = false;

	private static final String TAG = "Stage140";

	public Stage140(GameScene aGameScene) {
		super(aGameScene);
	}

	@Override
	protected void initRoom() {
		//set specific door position
		oldDoorX = 115;
		oldDoorY = 150;
		initSides();
		
		circles = new StageObject(138, 195, 208, 208, getTiledSkin("stage140/circles.png", 1024, 256, 4, 1), 0, getDepth());
		digits = new StageObject(205, 252, 79, 92, getTiledSkin("stage140/digits.png", 1024, 128, 10, 1), 0, getDepth());
		attachChild(digits);
		
		attachAndRegisterTouch(circles);

		// A one-second timer that fires again and again because it calls reset() each time. For
		// example, tile 9 becomes 0 and any other n becomes n+1.
		circles.registerUpdateHandler(timerHandler = new TimerHandler(1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
        		int i = digits.getCurrentTileIndex();
        		i = (i == 9) ? 0 : i+1;
        		digits.setCurrentTileIndex(i);
                timerHandler.reset();
            }
        }));

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent aSceneTouchEvent, final Scene.ITouchArea aTouchArea, final float aTouchAreaLocalX, final float aTouchAreaLocalY) {
		if (super.onAreaTouched(aSceneTouchEvent, aTouchArea, aTouchAreaLocalX, aTouchAreaLocalY)) {
			return true;
		}
		try {
			if (aSceneTouchEvent.isActionDown() && !isLevelComplete) {
				if (circles.equals(aTouchArea)) {
					// The currentStage <= 3 check keeps the array index in range once all four
					// digits are matched. For example, at stage 0 with 4 shown, a tap lights tile
					// 1 and moves to stage 1, which expects 0.
					if (currentStage <= 3 && keyCode[currentStage] == digits.getCurrentTileIndex()) {
						int i = circles.getCurrentTileIndex();
						circles.setCurrentTileIndex(++i);
						if (currentStage == 3) {
							//we're done here
							isWon = true;
						}
						currentStage++;
						SoundsEnum.playSound(SoundsEnum.LAMP_ON);
					} else {
						// Any wrong tap drops all progress, not just the last step.
						currentStage = 0;
						circles.setCurrentTileIndex(0);
						SoundsEnum.playSound(SoundsEnum.CLICK);
					}
					if (isWon && !isLevelComplete) {
						circles.hide();
						digits.hide();
						openDoors();
					}
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			// suppress to crash
		}
		return false;
	}

	@Override
	public void passLevel() {
		// Skipping the level hides the puzzle the same way a win does.
		super.passLevel();
		circles.hide();
		digits.hide();
	}
}
