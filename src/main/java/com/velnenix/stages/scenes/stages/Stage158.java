/*
 * Runs a weighing puzzle as a small state machine driven by onEnterFrame. A hook carries a box in
 * and drops it onto the scale. While the box stays there, one more of nine lights turns on every
 * 1.5 seconds, and the doors open on the tick after the last light. Modifier callbacks set the
 * next state. Each time the robot sets out, it either takes the box away, which clears the lights
 * and starts the cycle again, or, when the device is tilted left, walks out and back empty-handed.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage158 extends TopRoom {

	/**
	 * States are compared with == in onEnterFrame; that works because only these constant
	 * references are ever assigned.
	 */
	private static String STATE_SHOW_BOX = "1";
	private static String STATE_DROP_BOX = "2";
	private static String STATE_ROBOT_GO_TAKE_BOX = "3";
	private static String STATE_IN_PROCESS = "5";
	
	/**
	 * Static, so the state belongs to the class rather than to one room object.
	 */
	private static String CURRENT_STATE = STATE_IN_PROCESS; 

	private boolean isBoxTaken;
	private boolean isBoxOnTheWeight;
	private boolean isMotion;
	/**
	 * Box Y values before and after the drop; boxHookX/boxHookY place the box relative to the hook
	 * while it hangs there.
	 */
	private float boxTopY;
	private float boxBottomY;
	private float hookX;
	private float boxHookX;
	private float boxHookY;
	private float boxRobotX;
	private float boxRobotY;
	/**
	 * Time of the last light step, restarted when the box lands.
	 */
	private long currentTime;
	private int indicatorIndex;
	
	private ArrayList<StageSprite> indicators;
	private StageSprite robot;
	private StageSprite hook;
	private StageSprite box;
	
	public Stage158(GameScene pScene) {
		super(pScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		isBoxTaken = false;
		isBoxOnTheWeight = false;
		isMotion = false;
		indicatorIndex = 0;
		currentTime = 0;
		
		boxTopY = StagePosition.applyV(-90);
		boxBottomY = StagePosition.applyV(320);
		
		hookX = StagePosition.applyH(317);
		boxHookX = StagePosition.applyH(0);
		boxHookY = StagePosition.applyV(-180);
		
		boxRobotX = StagePosition.applyH(165);
		boxRobotY = StagePosition.applyV(86);
		
		final TextureRegion lightTexture = getSkin("stage158/indicator.png", 32, 32);
		
		indicators = new ArrayList<StageSprite>(){{
			// Nine lights spaced 13.5 units apart in one row.
			add(new StageSprite(325, 502, 20, 20, lightTexture, getDepth()));
			add(new StageSprite(338.5f, 502, 20, 20, lightTexture.deepCopy(), getDepth()));
			add(new StageSprite(352, 502, 20, 20, lightTexture.deepCopy(), getDepth()));
			add(new StageSprite(365.5f, 502, 20, 20, lightTexture.deepCopy(), getDepth()));
			add(new StageSprite(379, 502, 20, 20, lightTexture.deepCopy(), getDepth()));
			add(new StageSprite(392.5f, 502, 20, 20, lightTexture.deepCopy(), getDepth()));
			add(new StageSprite(406, 502, 20, 20, lightTexture.deepCopy(), getDepth()));
			add(new StageSprite(419.5f, 502, 20, 20, lightTexture.deepCopy(), getDepth()));
			add(new StageSprite(433, 502, 20, 20, lightTexture.deepCopy(), getDepth()));
		}};
		
		hook = new StageSprite(480, 0, 261, 108, getSkin("stage158/sley.png", 512, 128), getDepth());
		// The box starts as a child of the hook, so it moves with the hook.
		box = new StageSprite(0, -90, 114, 178, getSkin("stage158/bag.png", 128, 256), getDepth());
		robot = new StageSprite(-208, 342, 114, 244, getSkin("stage158/snowman.png", 256, 256), getDepth());
		
		for(StageSprite sprite: indicators){
			sprite.setVisible(false);
			attachChild(sprite);
		}
		
		hook.attachChild(box);
		attachChild(hook);
		attachChild(robot);
		
		// The first delivery starts two seconds after the room opens.
		robot.registerEntityModifier(new DelayModifier(2, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pEntityModifier,
					IEntity pEntity) {	
			}
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pEntityModifier,
					IEntity pEntity) {
				CURRENT_STATE = STATE_SHOW_BOX;
			}
		}));
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		try {
			// Each action runs once, then the state rests at STATE_IN_PROCESS until a modifier
			// callback sets the next state.
			if(!isLevelComplete){
				if(CURRENT_STATE == STATE_SHOW_BOX){
					showBox();
					CURRENT_STATE = STATE_IN_PROCESS;
				}
				if(CURRENT_STATE == STATE_DROP_BOX){
					dropBox();
					CURRENT_STATE = STATE_IN_PROCESS;
				}
				if(CURRENT_STATE == STATE_ROBOT_GO_TAKE_BOX){
					robotTakeBoxAndBack();
					CURRENT_STATE = STATE_IN_PROCESS;
				}
				// Example: with nine lights, the tenth 1.5-second tick, about 15 seconds after
				// landing, finds indicatorIndex equal to 9 and opens the doors.
				if(isBoxOnTheWeight){
					if((System.currentTimeMillis()-currentTime)>1500){
						currentTime = System.currentTimeMillis();
						if(indicatorIndex < indicators.size()){
							indicators.get(indicatorIndex).setVisible(true);
							indicatorIndex++;
						}else{
							openDoors();
						}
					}
				}else{
					indicatorIndex = 0;
				}
				if(isBoxTaken){
					// While carried, the box tracks the robot's X 59 units to its left and keeps
					// its own Y.
					box.setPosition(robot.getX()-StagePosition.applyH(59), box.getY());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Re-hangs the box on the hook at its carrying offset, moves the hook to the drop point, then
	 * lets it fly off the left edge and parks it back at 480 for the next run.
	 */
	private void showBox(){
		box.detachSelf();
		box.setPosition(boxHookX, boxHookY);
		hook.attachChild(box);
		hook.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier[]{
				new MoveXModifier(0.5f, hook.getX(), hookX, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pEntityModifier,
							IEntity pEntity) {	
					}
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pEntityModifier,
							IEntity pEntity) {
						// The box is moved from the hook to the scene so it stays at the drop
						// point while the hook moves on.
						box.detachSelf();
						box.setPosition(StagePosition.applyH(329), StagePosition.applyV(-90));
						attachChild(box);
						CURRENT_STATE = STATE_DROP_BOX;
					}
				}), new MoveXModifier(1.5f, hookX, StagePosition.applyH(-261), new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pEntityModifier,
							IEntity pEntity) {	
					}
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pEntityModifier,
							IEntity pEntity) {
						hook.setPosition(StagePosition.applyH(480), hook.getY());
					}
				})
		}));
	}
	
	/**
	 * When the box lands, the light timer starts and the robot is sent out.
	 */
	private void dropBox(){
		box.registerEntityModifier(new MoveYModifier(0.5f, box.getY(), boxBottomY, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(
					IModifier<IEntity> pEntityModifier,
					IEntity pEntity) {	
			}
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pEntityModifier,
					IEntity pEntity) {
				currentTime = System.currentTimeMillis();
				isBoxOnTheWeight = true;
				CURRENT_STATE = STATE_ROBOT_GO_TAKE_BOX;
			}
		}));
	}
	
	/**
	 * The tilt is read each time the robot sets out, so the player's posture at that moment
	 * decides whether the box is taken.
	 */
	private void robotTakeBoxAndBack(){
		try {
			// Tilted left: the robot walks out and back without the box, and setting
			// STATE_ROBOT_GO_TAKE_BOX again repeats this check about every 3.5 seconds while the
			// lights keep counting.
			if(Constants.isTiltLeft()){
				robot.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier[]{
						new MoveXModifier(2f, StagePosition.applyH(-480), StagePosition.applyH(78)),
						new MoveXModifier(1.25f, StagePosition.applyH(78), StagePosition.applyH(-480)),
						new DelayModifier(0.25f, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pEntityModifier,
									IEntity pEntity) {	
							}
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pEntityModifier,
									IEntity pEntity) {
								CURRENT_STATE = STATE_ROBOT_GO_TAKE_BOX;
							}
						})
				}));
			}else{
				// Not tilted: the robot reaches the box after 3.5 seconds, roughly two light
				// steps, so the count never finishes.
				robot.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier[]{
						new MoveXModifier(3.5f, StagePosition.applyH(-480), StagePosition.applyH(240)),
						new DelayModifier(0.25f, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pEntityModifier,
									IEntity pEntity) {	
								// Clearing isBoxOnTheWeight makes onEnterFrame reset
								// indicatorIndex, so the next landing counts from zero.
								isBoxOnTheWeight = false;
								for(StageSprite sprite: indicators){
									sprite.setVisible(false);
								}
							}
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pEntityModifier,
									IEntity pEntity) {
								// Raising the box and robot in draw order and re-sorting puts them
								// in front of the other sprites while the box is carried.
								box.setZIndex(getDepth());
								robot.setZIndex(getDepth());
								mainScene.sortChildren();
								isBoxTaken = true;
								robot.setPosition(StagePosition.applyH(144), robot.getY());
								robot.setFlippedHorizontal(true);
							}
						}),
						new MoveXModifier(3.5f, StagePosition.applyH(144), StagePosition.applyH(-480)),
						new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pEntityModifier,
									IEntity pEntity) {	
							}
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pEntityModifier,
									IEntity pEntity) {
								// After the robot has walked off with the box, the cycle starts
								// again with a new delivery.
								isBoxTaken = false;
								robot.setFlippedHorizontal(false);
								CURRENT_STATE = STATE_SHOW_BOX;
							}
						})
				}));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
