/*
 * Runs a memory room: six plain balls sit at the same spot as a separate main ball, and tapping
 * the main ball plays six spread-out patterns one after another before everything settles back at
 * the centre. The patterns live in pts and are stepped through by ptsIndex, while isLock blocks
 * every touch until the run ends. updateBallsUI chains itself through modifier callbacks, one
 * pattern per pass, and resets both fields after the last pattern. A CodeTab opened from a hidden
 * button takes the answer, and a verified code hides the main ball and opens the doors.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.MyPointF;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage120 extends TopRoom implements ICodeTabListener  {
	private CodeTab tab;
	private UnseenButton showTab;
	
	/**
	 * All six start at the main ball's position and size. A pattern with n points moves balls 0 to
	 * n-1, and the rest stay at the centre.
	 */
	private ArrayList<StageSprite> balls;
	private StageSprite mainBall;
	/**
	 * Holds one list of target points per pattern, played in order. Each list may hold at most
	 * balls.size() points, because point i drives ball i and a longer list would fail with an
	 * index error inside a modifier callback.
	 */
	private ArrayList<ArrayList<MyPointF>> pts;
	/**
	 * Index of the pattern the next updateBallsUI pass plays. It equals pts.size() only at the
	 * moment the run ends.
	 */
	private int ptsIndex;
	
	/**
	 * True from the main-ball tap until the last pattern returns. While it is set, onAreaTouched
	 * ignores every touch, including the tab button.
	 */
	private boolean isLock;

	public Stage120(final GameScene gameScene) {
		super(gameScene);
	}
	
	@Override
	protected void initRoom() {
		super.initSides();
		isLock = false;
		ptsIndex = 0;
		
		final TextureRegion oneTR = getSkin("stage120/one_colored.png", 128, 128);
		// The first sprite uses the loaded region and the other five take deep copies of it.
		balls = new ArrayList<StageSprite>() {{
			add(new StageSprite(202, 255, 75, 75, oneTR, getDepth()));
			add(new StageSprite(202, 255, 75, 75, oneTR.deepCopy(), getDepth()));
			add(new StageSprite(202, 255, 75, 75, oneTR.deepCopy(), getDepth()));
			add(new StageSprite(202, 255, 75, 75, oneTR.deepCopy(), getDepth()));
			add(new StageSprite(202, 255, 75, 75, oneTR.deepCopy(), getDepth()));
			add(new StageSprite(202, 255, 75, 75, oneTR.deepCopy(), getDepth()));
		}};
		
		pts = new ArrayList<ArrayList<MyPointF>>() {{
			add(new ArrayList<MyPointF>() {{
				add(new MyPointF(17, 150));
				add(new MyPointF(387, 360));
			}});
			add(new ArrayList<MyPointF>() {{
				add(new MyPointF(17, 150));
				add(new MyPointF(17, 255));
				add(new MyPointF(17, 360));
				add(new MyPointF(387, 255));
			}});
			add(new ArrayList<MyPointF>() {{
				add(new MyPointF(387, 150));
				add(new MyPointF(387, 360));
				add(new MyPointF(17, 150));
				add(new MyPointF(17, 255));
				add(new MyPointF(17, 360));
			}});
			add(new ArrayList<MyPointF>() {{
				add(new MyPointF(387, 150));
				add(new MyPointF(387, 360));
				add(new MyPointF(17, 150));
				add(new MyPointF(17, 360));
			}});
			add(new ArrayList<MyPointF>() {{
				add(new MyPointF(387, 150));
				add(new MyPointF(387, 255));
				add(new MyPointF(387, 360));
				add(new MyPointF(17, 150));
				add(new MyPointF(17, 255));
				add(new MyPointF(17, 360));
			}});
			add(new ArrayList<MyPointF>() {{
				add(new MyPointF(387, 255));
				add(new MyPointF(17, 255));
			}});
		}};
		
		mainBall = new StageSprite(202, 255, 75, 75, getSkin("stage120/multi.png", 128, 128), getDepth());
		
		tab = new CodeTab(mainScene, this, this, "224456");

		attachChild(showTab = new UnseenButton(4, 65, 84, 79, getDepth()));
		
		registerTouchArea(showTab);
		
		attachAndRegisterTouch(mainBall);
		for (StageSprite ball : balls) {
			attachChild(ball);
		}

		super.initRoom();
	}
	
	// Plays the patterns one after another, then unlocks the main ball.
	private void updateBallsUI() {
		// This is reached after the last pattern's return delay. Clearing the lock and the index
		// lets the next main-ball tap replay from pattern 0.
		if (ptsIndex == pts.size()) {
			isLock = false;
			ptsIndex = 0;
			return;
		}
		// In each pass, the start of a 1.2 s delay on the main ball sends the pattern's balls out
		// over 0.5 s, so they hold for about 0.7 s. Its end brings them back over 0.5 s while a
		// 0.5 s scene delay runs, and then the next pass begins. Six patterns therefore take about
		// 6 × 1.7 = 10.2 s.
		mainBall.registerEntityModifier(new DelayModifier(1.2f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				for (int i=0; i<pts.get(ptsIndex).size(); i++) {
					MyPointF tempPt = pts.get(ptsIndex).get(i);
					balls.get(i).registerEntityModifier(new MoveModifier(0.5f, balls.get(i).getX(), tempPt.x, balls.get(i).getY(), tempPt.y));
				}
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				for (int i=0; i<pts.get(ptsIndex).size(); i++) {
					MyPointF tempPt = pts.get(ptsIndex).get(i);
					// Every ball returns to the centre rather than to its own start, so the next
					// pattern's outward move begins from there.
					balls.get(i).registerEntityModifier(new MoveModifier(0.5f, tempPt.x, StagePosition.applyH(202), tempPt.y, StagePosition.applyV(255)));
				}
				mainScene.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						updateBallsUI();
					}
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				}));
				// The index is incremented after the scene delay is registered but before that
				// delay fires, so the recursive call reads the next pattern. Both callbacks above
				// read the same pattern because the index changes only here.
				ptsIndex++;
			}
		}));
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
		if (pSceneTouchEvent.isActionDown() && !isLock) {
			try	{
				// The tab sees every accepted down touch before the checks below.
				tab.processButtonsClick(pTouchArea);
				
				if (showTab.equals(pTouchArea)) {
					if (!tab.isVisible()) {
						tab.show();
					} else {
						tab.hide();
					}
					return true;
				}
				
				// The main ball starts playback only while the tab is not shown. The lock set here
				// is cleared by updateBallsUI when the run ends.
				if (mainBall.equals(pTouchArea) && !tab.isTabShown()) {
					updateBallsUI();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					isLock = true;
					return true;
				}
				
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	@Override
	public void onCodeVerified() {
		mainBall.hide();
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {
	}

	@Override
	public void passLevel() {
		super.passLevel();
		mainBall.hide();
		for (StageSprite ball : balls) {
			ball.hide();
		}
	}
}
