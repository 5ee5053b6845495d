/*
 * Runs a grid puzzle: 64 invisible 55x50 touch cells, eight rows of eight, sit over a board image.
 * Six cells are tagged "W" and the rest "-". Taps on "W" cells build up a list of distinct cells,
 * and a tap on a "-" cell or on a cell already in the list empties it. After each tap the tags of
 * the listed cells are joined into a string. Once that string holds the code, the doors open and
 * the board is hidden, which passLevel also does.
 */
package com.velnenix.stages.scenes.stages;

import android.util.Log;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage116 extends TopRoom{
	
	/**
	 * All grid cells in row-major order. Each cell's data tag decides whether a tap extends or
	 * resets the current run.
	 */
	private ArrayList<UnseenButton> items;
	private StageSprite board;
	/**
	 * Distinct "W" cells tapped since the last reset, in tap order. It only ever holds "W" cells,
	 * so its size always equals the length of clickedData.
	 */
	private ArrayList<UnseenButton> clicked;
	/**
	 * Rebuilt from clicked on every tap rather than appended to, so emptying clicked also empties
	 * this string.
	 */
	private String clickedData;
	private String code;
	
	public Stage116(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom(){
		
		initSides();
		clickedData = "";
		// Six "W"s, one per "W" cell in the grid. A match needs every one of those cells tapped
		// with no "-" cell or repeat in between, but their order among themselves does not matter.
		code = "WWWWWW";
		clicked = new ArrayList<UnseenButton>();
		
		// The board image is 480x441 at the origin. The cells laid over it span x 1 to 478
		// (423+55) and y 1 to 440 (390+50), so they cover the board's area.
		board = new StageSprite(0, 0, 480, 441, getSkin("stage116/board.jpg", 512, 512), getDepth());
		// Columns sit at x 1, 62, 122, 180, 240, 300, 361, 423 and rows at y 1, 58, 111, 168, 225,
		// 280, 334, 390. The "W" cells are row 2 col 8, row 3 col 2, row 5 col 8, row 7 col 6, and
		// row 8 cols 2 and 8.
		items = new ArrayList<UnseenButton>(){{
			add(new UnseenButton(1     , 1   , 55, 50, getDepth(), "-"));
			add(new UnseenButton(62    , 1   , 55, 50, getDepth(), "-"));
			add(new UnseenButton(122   , 1   , 55, 50, getDepth(), "-"));
			add(new UnseenButton(180   , 1   , 55, 50, getDepth(), "-"));
			add(new UnseenButton(240   , 1   , 55, 50, getDepth(), "-"));
			add(new UnseenButton(300   , 1   , 55, 50, getDepth(), "-"));
			add(new UnseenButton(361   , 1   , 55, 50, getDepth(), "-"));
			add(new UnseenButton(423   , 1   , 55, 50, getDepth(), "-"));
			
			add(new UnseenButton(1     , 58  , 55, 50, getDepth(), "-"));
			add(new UnseenButton(62    , 58  , 55, 50, getDepth(), "-"));
			add(new UnseenButton(122   , 58  , 55, 50, getDepth(), "-"));
			add(new UnseenButton(180   , 58  , 55, 50, getDepth(), "-"));
			add(new UnseenButton(240   , 58  , 55, 50, getDepth(), "-"));
			add(new UnseenButton(300   , 58  , 55, 50, getDepth(), "-"));
			add(new UnseenButton(361   , 58  , 55, 50, getDepth(), "-"));
			add(new UnseenButton(423   , 58  , 55, 50, getDepth(), "W"));
			
			add(new UnseenButton(1     , 111 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(62    , 111 , 55, 50, getDepth(), "W"));
			add(new UnseenButton(122   , 111 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(180   , 111 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(240   , 111 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(300   , 111 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(361   , 111 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(423   , 111 , 55, 50, getDepth(), "-"));
			
			add(new UnseenButton(1     , 168 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(62    , 168 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(122   , 168 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(180   , 168 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(240   , 168 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(300   , 168 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(361   , 168 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(423   , 168 , 55, 50, getDepth(), "-"));
			
			add(new UnseenButton(1     , 225 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(62    , 225 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(122   , 225 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(180   , 225 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(240   , 225 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(300   , 225 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(361   , 225 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(423   , 225 , 55, 50, getDepth(), "W"));
			
			add(new UnseenButton(1     , 280 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(62    , 280 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(122   , 280 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(180   , 280 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(240   , 280 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(300   , 280 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(361   , 280 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(423   , 280 , 55, 50, getDepth(), "-"));
			
			add(new UnseenButton(1     , 334 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(62    , 334 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(122   , 334 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(180   , 334 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(240   , 334 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(300   , 334 , 55, 50, getDepth(), "W"));
			add(new UnseenButton(361   , 334 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(423   , 334 , 55, 50, getDepth(), "-"));
			
			add(new UnseenButton(1     , 390 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(62    , 390 , 55, 50, getDepth(), "W"));
			add(new UnseenButton(122   , 390 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(180   , 390 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(240   , 390 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(300   , 390 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(361   , 390 , 55, 50, getDepth(), "-"));
			add(new UnseenButton(423   , 390 , 55, 50, getDepth(), "W"));
		}};
		
		attachChild(board);
		
		for(UnseenButton item : items){
			attachAndRegisterTouch(item);
		}
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// A touch that the base room consumes never reaches the grid logic below.
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			return true;
		}
		
		if(pSceneTouchEvent.isActionDown()){
			for(UnseenButton item : items){
				if(item.equals(pTouchArea)){
					// Worked example: tapping the "W" cells in rows 2, 3 and 5 gives "WWW".
					// Tapping row 2's cell again, or any "-" cell, then clears the list back to
					// "".
					if(!item.getData().equals("-")){
						if(!clicked.contains(item)){
							clicked.add(item);
						}else{
							clicked.clear();
						}
					}else{
						clicked.clear();
					}
					
					clickedData = "";
					
					for(UnseenButton click : clicked){
						clickedData += click.getData();
					}
					
					Log.i(TAG, "DATA = "+clickedData+" "+(clicked.size()));
					// Because clicked holds only distinct "W" cells and there are six of them,
					// clickedData reaches "WWWWWW" only on the sixth distinct one. Once
					// isLevelComplete is set, this branch is skipped and a full run plays the
					// click sound instead.
					if(clickedData.contains(code) && !isLevelComplete){
						openDoors();
						board.hide();
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					}else{
						SoundsEnum.playSound(SoundsEnum.CLICK);
					}
					// Stops at the first cell equal to the touch area and reports the touch as
					// handled.
					return true;
				}
			}			
		}
		
		return false;
	}
	
	/**
	 * Hides the board, as the solved branch does, after the base class's pass handling.
	 */
	public void passLevel(){
		super.passLevel();	
		board.hide();
	}
}
