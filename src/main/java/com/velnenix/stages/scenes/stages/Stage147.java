/*
 * Runs a tilt puzzle: device tilt rolls a ball inside a glass tube between two borders. Each time
 * the ball reaches a border, an L or R is added to the entered sequence and checked against the
 * code "LRRLL". The per-frame handler moves the ball, records border hits and turns the lights on
 * the matching side on or off. The ball's selected flag serves as a latch so that each arrival at
 * a border is recorded once.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage147 extends TopRoom
{
	private StageSprite ball;
	private ArrayList<StageSprite> lights;
	private StageSprite glass;

	private float lastBallX;
	private float leftBorder;
	private float rightBorder;

	public Stage147(GameScene scene)
	{
		super(scene);
	}

	protected void initRoom()
	{
		initSides();

		// The ball travels only between these two scaled x limits.
		leftBorder = StagePosition.applyH(148);
		rightBorder = StagePosition.applyH(269);

		// Each character stands for one arrival at the left or right border, in order.
		code = "LRRLL";
		clickedData = "";

		ball = new StageSprite(210, 61, 55, 55, getSkin("stage147/sphere.png", 64, 64), getDepth());
		glass = new StageSprite(136, 54, 204, 54, getSkin("stage147/glass.png", 256, 64), getDepth());

		// Tracks the last ball x in 30-unit hops as the ball moves.
		lastBallX = ball.getX() - StagePosition.applyH(25);

		final TextureRegion lightTexture = getSkin("stage147/light.png", 128, 128);
		lights = new ArrayList<StageSprite>()
		{
			{
				add(new StageSprite(0, 101, 92, 92, lightTexture, getDepth()));
				add(new StageSprite(0, 204, 92, 92, lightTexture.deepCopy(), getDepth()));
				add(new StageSprite(0, 308, 92, 92, lightTexture.deepCopy(), getDepth()));

				add(new StageSprite(385, 101, 92, 92, lightTexture.deepCopy(), getDepth()));
				add(new StageSprite(385, 204, 92, 92, lightTexture.deepCopy(), getDepth()));
				add(new StageSprite(385, 308, 92, 92, lightTexture.deepCopy(), getDepth()));
			}
		};

		attachChild(ball);
		attachChild(glass);
		for (StageSprite lamp : lights)
			attachChild(lamp);

		super.initRoom();
	}

	@Override
	public void onEnterFrame()
	{
		super.onEnterFrame();
		try
		{
			if (!isLevelComplete)
			{
				if (Constants.isTiltLeft())
				{
					if (ball.getX() > leftBorder)
					{
						// Moves 2 scaled units per frame. If positions are unscaled, a ball at 210
						// reaches 148 after 31 frames, since 210 − 31·2 = 148.
						ball.setPosition(ball.getX() - StagePosition.applyH(2), ball.getY());
						if (Math.abs(ball.getX() - lastBallX) > StagePosition.applyH(30))
						{
							lastBallX = ball.getX();
						}
					}
					else
					{
						// Runs once per arrival. Setting selected stops the same stay at the
						// border from adding more letters on later frames.
						if (ball.getX() <= leftBorder && !ball.isSelected())
						{
							clickedData += "L";
							playSuccessSound();
							checkTheCodeContains();
							ball.setSelected(true);
						}
					}
				}
				// Tested separately from left tilt, so if both report true in one frame the two
				// moves cancel out.
				if (Constants.isTiltRight())
				{
					if (ball.getX() < rightBorder)
					{
						ball.setPosition(ball.getX() + StagePosition.applyH(2), ball.getY());
						if (Math.abs(ball.getX() - lastBallX) > StagePosition.applyH(30))
						{
							lastBallX = ball.getX();
						}
					}
					else
					{
						if (ball.getX() >= rightBorder && !ball.isSelected())
						{
							clickedData += "R";
							playSuccessSound();
							checkTheCodeContains();
							ball.setSelected(true);
						}
					}
				}
				// Leaving a border clears the latch, so the next arrival at either border counts
				// again.
				if (ball.getX() > leftBorder && ball.getX() < rightBorder)
				{
					ball.setSelected(false);
				}
				// The three left lamps light only while the ball sits at the left border, and the
				// three right lamps only at the right one.
				lights.get(0).setVisible(ball.getX() <= leftBorder);
				lights.get(1).setVisible(ball.getX() <= leftBorder);
				lights.get(2).setVisible(ball.getX() <= leftBorder);
				lights.get(3).setVisible(ball.getX() >= rightBorder);
				lights.get(4).setVisible(ball.getX() >= rightBorder);
				lights.get(5).setVisible(ball.getX() >= rightBorder);
			}
		}
		catch (Exception e)
		{
		}
	}
}
