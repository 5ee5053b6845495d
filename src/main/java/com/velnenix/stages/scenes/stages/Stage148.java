/*
 * Runs a direction-button maze: four hidden arrow buttons steer a robot sprite. Each correct press
 * is appended to clickedData and must match the next letter of code. On the start row, R presses
 * play three scripted moves and append "R" each time. After that, every press is compared with the
 * next letter of code. A wrong press plays a fail animation and restarts from the start row. A
 * full match plays a win animation that opens the doors. isMotion blocks input while an animation
 * runs.
 */
package com.velnenix.stages.scenes.stages;

import android.util.Log;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.MyPointF;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage148 extends TopRoom
{

	private StageSprite santa;
	private StageSprite startTube;
	private StageSprite failTube;
	private StageSprite finishTube;

	/**
	 * True while a move animation plays. Touches are ignored until it clears.
	 */
	private boolean isMotion;
	private float middleX;
	private float rightX;
	private MyPointF startPos;
	private MyPointF failStartPos, failEndPos;
	private MyPointF finishStartPos, finishEndPos;

	/**
	 * While true, only R presses act, and they follow the scripted start moves instead of the
	 * code.
	 */
	private boolean isRobotOnStart;

	/**
	 * Counts the scripted R steps along the start row: 0, 1, then 2, which leaves the row.
	 */
	private int pointsFromStart;

	public Stage148(GameScene scene)
	{
		super(scene);
	}

	protected void initRoom()
	{
		initSides();

		// The first four letters are R. The three start-row presses supply "RRR", so the first
		// code check off the start row expects the fourth R at index 3.
		code = "RRRRUUUUUUUULLLLDRRRUUUUUUUUUULLLUUUUUURRRRRRRRR";
		clickedData = "";

		pointsFromStart = 0;

		isMotion = false;
		isRobotOnStart = true;

		// Each hidden button carries the direction letter that gets compared with code.
		buttons = new ArrayList<UnseenButton>()
		{
			{
				add(new UnseenButton(394, 228, 52, 52, getDepth(), "U"));
				add(new UnseenButton(364, 280, 52, 52, getDepth(), "L"));
				add(new UnseenButton(426, 280, 52, 52, getDepth(), "R"));
				add(new UnseenButton(394, 330, 52, 52, getDepth(), "D"));
			}
		};

		santa = new StageSprite(35, 392, 106, 112, getSkin("stage148/santa.png", 128, 128), getDepth());
		startTube = new StageSprite(405, 378, 75, 135, getSkin("stage148/tube.png", 128, 256), getDepth());
		failTube = new StageSprite(-24, 224, 75, 135, getSkin("stage148/tube.png", 128, 256), getDepth());
		failTube.setFlippedHorizontal(true);
		finishTube = new StageSprite(0, 18, 253, 123, getSkin("stage148/tube_glass.png", 256, 128), getDepth());

		// Target row for the fail animation's final vertical move.
		startPos = new MyPointF(35, 392);
		middleX = StagePosition.applyH(191);
		rightX = StagePosition.applyH(321);

		finishStartPos = new MyPointF(-105, 24);
		finishEndPos = new MyPointF(105, 24);

		failStartPos = new MyPointF(-145, 237);
		failEndPos = new MyPointF(35, 237);

		attachChild(santa);
		attachChild(startTube);
		attachChild(failTube);
		attachChild(finishTube);

		super.initRoom();
	}

	/**
	 * Slides the robot horizontally to x in 0.5 s. The listener keeps isMotion true for exactly
	 * that time.
	 */
	private void doMotion(float x)
	{
		santa.registerEntityModifier(new MoveXModifier(0.5f, santa.getX(), x, new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
				isMotion = true;
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				isMotion = false;
			}
		}));
	}

	/**
	 * Jumps the robot to the left tube, slides it right for 0.5 s, then drops it in 0.25 s to the
	 * start row's y. Only the end of the second step clears isMotion.
	 */
	private void doFailMotion()
	{
		isMotion = true;
		Log.i(TAG, "DATA: FAIL");
		santa.setPosition(failStartPos.x, failStartPos.y);
		santa.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(0.5f, failStartPos.x, failEndPos.x), new MoveYModifier(0.25f, failEndPos.y, startPos.y, new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				isMotion = false;
			}
		})));
	}

	/**
	 * isMotion is set here and never cleared, so input stays blocked after the win while the doors
	 * open at the end of the slide.
	 */
	private void doWinMotion()
	{
		isMotion = true;
		santa.setPosition(finishStartPos.x, finishStartPos.y);
		santa.registerEntityModifier(new MoveXModifier(0.5f, finishStartPos.x, finishEndPos.x, new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
			{
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				openDoors();
			}
		}));
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
		try
		{
			if (pSceneTouchEvent.isActionDown() && !isMotion)
			{
				for (UnseenButton button : buttons)
				{
					if (button.equals(pTouchArea))
					{
						if (isRobotOnStart)
						{
							// On the start row only "R" moves the robot, in three steps
							if (button.getData().equals("R"))
							{
								Log.i(TAG, "DATA: START CLICK " + pointsFromStart);
								// Three R presses move the robot to middleX, then rightX, then
								// scaled x 480. The counter resets on the third press, so a later
								// fail restarts this sequence from the beginning.
								if (pointsFromStart == 0)
								{
									doMotion(middleX);
									pointsFromStart++;
								}
								else if (pointsFromStart == 1)
								{
									doMotion(rightX);
									pointsFromStart++;
								}
								else if (pointsFromStart == 2)
								{
									pointsFromStart = 0;
									doMotion(StagePosition.applyH(480));
									isRobotOnStart = false;
								}
								// Only R presses on the start row are recorded. Other buttons on
								// that row still click but change nothing.
								clickedData += button.getData();
							}
						}
						else
						{
							// Compares the pressed letter with the code letter at the next
							// unfilled index. After "RRR", for example, index 3 is checked.
							if (Character.toString(code.charAt(clickedData.length())).equals(button.getData()))
							{
								clickedData += button.getData();
								if (clickedData.equals(code))
								{
									santa.setPosition(finishStartPos.x, finishStartPos.y);
									doWinMotion();
								}
							}
							else
							{
								// Any wrong letter discards the whole sequence and sends the robot
								// back to the start row.
								clickedData = "";
								doFailMotion();
								isRobotOnStart = true;

							}
						}
						// The click sound plays for every handled button press, including ignored
						// ones on the start row.
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
