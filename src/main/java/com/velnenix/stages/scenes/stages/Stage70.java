/*
 * A candle puzzle reveals four number sprites one at a time, and then a code is entered. Tapping a
 * candle hotspot advances the matching flame to its next tile. After each tap, checkAnswers
 * compares all four flame tiles with the current answer row; a full match shows that row's number
 * and moves on to the next row. A separate hotspot toggles the code tab, which opens the doors
 * through onCodeVerified.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage70 extends TopRoom implements ICodeTabListener {
    private ArrayList<StageObject> fires;
    private ArrayList<UnseenButton> candleButtons;
    private ArrayList<StageSprite> numbers;
    private CodeTab tab;
    private UnseenButton showTab;
    /**
     * Row k lists the tile that each flame, in fires order, must show for numbers[k] to appear,
     * and rows are matched strictly in order.
     */
    private int[][] answers;
    /**
     * This is the next row to match, and it reaches 4 once every number is shown.
     */
    private int answerIndex;

    public Stage70(GameScene mainScene){
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        answerIndex = 0;
        answers = new int[][]{
                {4, 6, 1, 5},
                {6, 4, 5, 4},
                {5, 2, 4, 4},
                {0, 7, 7, 1}
        };

        final TiledTextureRegion flameTexture = getTiledSkin("stage70/flames.png", 256, 256, 2, 4);

        fires = new ArrayList<StageObject>(){{
            add(new StageObject(31, 171, 79, 47, flameTexture, 0, getDepth()));
            // The later flames each get a deepCopy of the region, so each one keeps its own
            // current tile instead of sharing the first region's tile state.
            add(new StageObject(33, 304, 79, 47, flameTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(370, 171, 79, 47, flameTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(370, 304, 79, 47, flameTexture.deepCopy(), 0, getDepth()));
        }};

        // Hotspots pair with flames by list index, so the two lists must stay in the same order.
        candleButtons = new ArrayList<UnseenButton>(){{
            add(new UnseenButton(24, 181, 80, 89, getDepth()));
            add(new UnseenButton(20, 314, 80, 89, getDepth()));
            add(new UnseenButton(371, 177, 84, 91, getDepth()));
            add(new UnseenButton(371, 313, 84, 91, getDepth()));
        }};

        // These stay hidden until their rows are matched; the tab's code string below is these
        // four file names joined in list order.
        numbers = new ArrayList<StageSprite>(){{
            add(new StageSprite(0, 0, 104, 106, getSkin("stage70/14.jpg", 128, 128), getDepth()));
            add(new StageSprite(103, 0, 104, 106, getSkin("stage70/76.jpg", 128, 128), getDepth()));
            add(new StageSprite(267, 0, 104, 106, getSkin("stage70/31.jpg", 128, 128), getDepth()));
            add(new StageSprite(376, 0, 104, 106, getSkin("stage70/52.jpg", 128, 128), getDepth()));
        }};

        tab = new CodeTab(mainScene, this, this, "14763152");
        showTab = new UnseenButton(31, 468, 60, 70, getDepth());

        attachAndRegisterTouch(showTab);

        for (StageObject fire : fires) {
            attachChild(fire);
        }

        for (UnseenButton button : candleButtons) {
            attachAndRegisterTouch(button);
        }

        for (StageSprite number : numbers) {
            number.setVisible(false);
            attachChild(number);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
            return true;
        }

        if (pSceneTouchEvent.isActionDown()){

            // Its result is ignored, so a touch on a tab button still reaches the hotspot checks.
            tab.processButtonsClick(iTouchArea);

            if (showTab.equals(iTouchArea)){
                if (!tab.isVisible()){
                    tab.show();
                } else {
                    tab.hide();
                }
                return true;
            }

            for (int i = 0; i < candleButtons.size(); i++){
                if (candleButtons.get(i).equals(iTouchArea)){
                    // Only the tapped candle's flame changes before all four are compared. For
                    // example, with answerIndex 0 the flames must read 4, 6, 1, 5 for numbers[0]
                    // to appear.
                    fires.get(i).nextTile();
                    checkAnswers();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }
        return false;
    }

    private void checkAnswers(){
        // After the last row, further taps still change the flames but reveal nothing.
        if (answerIndex >= 4){
            return;
        }

        boolean ok = true;

        for (int i = 0; i < fires.size(); i++){
            if (fires.get(i).getCurrentTileIndex() != answers[answerIndex][i]){
                ok = false;
                break;
            }
        }

        if (ok){
            numbers.get(answerIndex).setVisible(true);
            answerIndex++;
        }

    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
