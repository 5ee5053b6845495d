/*
 * Runs a tilt puzzle: a small ball rises while the device is held in a certain orientation, read
 * from Constants.ACC_Z and Constants.ACC_Y. A hand-and-phone hint loops until the puzzle is
 * solved. onEnterFrame checks the readings every frame and moves the ball up by applyV(2). Once
 * the ball reaches topY, it stops the hint and opens the doors.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage2 extends TopRoom{

	private StageSprite ball;
	private StageSprite handPhone;	
	private boolean isBallMoving;
	/**
	 * The y at or above which the ball counts as arrived: design 140, scaled.
	 */
	private float topY;
	
	public Stage2(GameScene ms) {
		super(ms);
	}

	@Override
	protected void initRoom() {
		initSides();
		isBallMoving = false;
		topY = StagePosition.applyV(140);
		ball = new StageSprite(45, 377, 24, 26, getSkin("stage2/ball.png", 64, 64),getDepth());
		
		handPhone = new StageSprite(154, 230, 141, 163, getSkin("hand_phone.png", 256, 256),getDepth());
		// The hint loops 1.6 s per cycle: it rotates to -180 over 1 s, fades out over 0.3 s, and
		// fades back in over 0.3 s.
		handPhone.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new RotationModifier(1, 0, -180),
				new AlphaModifier(0.3f, 1, 0, new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Rotation snaps back to 0 while the hint is invisible, so the next cycle
						// starts upright without a visible jump.
						pItem.setRotation(0);						
					}
				}),
				new AlphaModifier(0.3f, 0, 1)
				)));
		
		attachChild(ball);
		attachChild(handPhone);
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		try {
			// The ball moves only while ACC_Z is between -3 and 6 (exclusive), ACC_Y is below -7,
			// and the level is not complete; in any other orientation it stays where it is.
			if(Constants.ACC_Z > -3 && Constants.ACC_Z < 6 && Constants.ACC_Y < -7 && !isLevelComplete ){
				if(ball.getY()>topY){	
					// Smaller y is higher on screen, so subtracting moves the ball up by a fixed
					// step each frame.
					ball.setPosition(ball.getX(), ball.getY()-StagePosition.applyV(2));
				}else{
					if(!isLevelComplete){
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					}
					// The hint's loop is cleared before it is hidden so it stops updating.
					handPhone.clearEntityModifiers();
					handPhone.hide();
					openDoors();
				}
			}
		} catch (Exception e) {
		}
	}

}
