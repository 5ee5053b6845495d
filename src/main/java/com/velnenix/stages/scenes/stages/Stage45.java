/*
 * Runs a timed puzzle in which eight balls start on a ring of fixed spots and must all be dragged
 * into one invisible target area. A repeating one-second timer steps a tiled number sprite down,
 * and the tick that leaves tile 0 runs the win check. That check either hides the balls and opens
 * the doors or sends every ball back to its start spot. Touch handling drags the balls and snaps
 * those that end over the target, using each ball's object data as a being-dragged tag.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.MyPointF;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/*
* Класс для комнаты 45
*
*/

public class Stage45 extends TopRoom {

    private ArrayList<StageSprite> balls;
    private UnseenButton ballPlace;
    private StageObject timer;
    /**
     * Top-left where a ball is snapped inside the target: a 42 by 44 ball at (219,284) spans
     * 219-261 by 284-328, inside the target's 202-275 by 263-334.
     */
    private MyPointF setPoint;
    /**
     * Start spots, matched to balls by index; refreshBalls reads positions.get(i) for each ball,
     * so this list needs at least as many entries as balls.
     */
    private ArrayList<MyPointF> positions;
    private TimerHandler timeHandler;

    public Stage45(GameScene _mainScene) {
        super(_mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        setPoint = new MyPointF(219,284);
        ballPlace = new UnseenButton(202f,263f,73f,71f,getDepth());

        positions = new ArrayList<MyPointF>(){{
           add(new MyPointF(23f,97f));
           add(new MyPointF(23f,276f));
           add(new MyPointF(23f,454f));
           add(new MyPointF(218f,507f));
           add(new MyPointF(411f,454f));
           add(new MyPointF(411f,276f));
           add(new MyPointF(411f,97f));
           add(new MyPointF(217f,23f));
        }};
        final TextureRegion ballTexture = getSkin("stage45/ball.png",64,64);
        balls = new ArrayList<StageSprite>(){{
            add(new StageSprite(0f,0f,42f,44f,ballTexture,getDepth()));
            add(new StageSprite(0f,0f,42f,44f,ballTexture.deepCopy(),getDepth()));
            add(new StageSprite(0f,0f,42f,44f,ballTexture.deepCopy(),getDepth()));
            add(new StageSprite(0f,0f,42f,44f,ballTexture.deepCopy(),getDepth()));
            add(new StageSprite(0f,0f,42f,44f,ballTexture.deepCopy(),getDepth()));
            add(new StageSprite(0f,0f,42f,44f,ballTexture.deepCopy(),getDepth()));
            add(new StageSprite(0f,0f,42f,44f,ballTexture.deepCopy(),getDepth()));
            add(new StageSprite(0f,0f,42f,44f,ballTexture.deepCopy(),getDepth()));
        }};
        timer = new StageObject(213f,114f,53f,54f,getTiledSkin("stage45/numbers.png",256,128,3,2),5,getDepth());

        for(StageSprite ball : balls){
            // An empty tag marks the ball as not being dragged; the move handler tests the tag's
            // length.
            ball.setObjData("");
            attachAndRegisterTouch(ball);
        }
        attachChild(ballPlace);
        attachChild(timer);
        updateTime();
        // Moves the balls from (0,0) to their start spots.
        refreshBalls();
        super.initRoom();
    }

    private void updateTime(){
        if(isLevelComplete) return;
        // Each tick arms the same one-second timer again from inside the callback, giving a
        // repeating countdown that stops once isLevelComplete is set.
        mainScene.registerUpdateHandler(new TimerHandler(1,new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // Each tick moves one tile lower and wraps from 0 to 5, so a full pass over the
                // six tiles takes six seconds; the win check runs on the tick that leaves tile 0.
                int number = timer.getCurrentTileIndex()==0?5:timer.getCurrentTileIndex()-1;
                if(timer.getCurrentTileIndex()==0) checkTheWon();
                timer.setCurrentTileIndex(number);
                if (!isLevelComplete) pTimerHandler.reset();
            }
        }));
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;
        }
        if (pSceneTouchEvent.isActionMove()) {
            for(int i=0;i<balls.size();i++) {
                // A ball is dragged if the finger is over it or it was already tagged during this
                // gesture. A fast swipe that outruns the ball still pulls it, and every ball the
                // finger crosses joins the group and stacks under the finger.
                if(balls.get(i).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())||balls.get(i).getObjData().length()>0){
                        balls.get(i).setPosition(pSceneTouchEvent.getX() - balls.get(i).getWidth()/2, pSceneTouchEvent.getY() - balls.get(i).getHeight()/2);
                        balls.get(i).setObjData("move");
                }
            }
        }
        if (pSceneTouchEvent.isActionUp()) {
            for(int i=0;i<balls.size();i++) {
                // On lift, balls that overlap the target are snapped to setPoint and every tag is
                // cleared; balls outside the target stay where they were left.
                if (balls.get(i).collidesWith(ballPlace)){
                    balls.get(i).setPosition(setPoint.x,setPoint.y);
                }
                balls.get(i).setObjData("");
            }
        }
        return false;
    }

    private void checkTheWon(){
        boolean won = true;
        for(int i=0;i<balls.size();i++) {
            // A ball that overlaps the target only partly still counts and is snapped in; clearing
            // the tags drops any drag in progress.
            if (!balls.get(i).collidesWith(ballPlace)) {
                won = false;
            } else {
                balls.get(i).setPosition(setPoint.x, setPoint.y);
            }
            balls.get(i).setObjData("");
        }

        if(won) {
            for (StageSprite ball : balls) {
                ball.hide();
            }
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        } else refreshBalls();
    }

    private void refreshBalls(){
        for(int i=0;i<balls.size();i++){
            balls.get(i).setPosition(positions.get(i).x,positions.get(i).y);
        }
    }
}
