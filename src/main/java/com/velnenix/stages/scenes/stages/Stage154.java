/*
 * Runs a code puzzle: a ring of twelve lamps on a circle plays a repeating light show in which one
 * lamp per sweep shows the highlight tile, giving the digits the player enters on a CodeTab.
 * startFun fades every lamp in and out, then makeItLight steps through the lamps one every 0.2
 * seconds, advancing currentState after each full sweep and restarting the fade after four sweeps.
 * showTab toggles the tab, every tap is forwarded to its buttons, and onCodeVerified opens the
 * doors and slides the circle away.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage154 extends TopRoom implements ICodeTabListener {

    private StageSprite showTab;
    private CodeTab tab;
    private StageSprite circle;
    private ArrayList<StageObject> lights;
    /**
     * Lamp the sweep is at, from 0 to 11.
     */
    private int lightIndex;
    /**
     * Index into states for the current sweep, cycling from 0 to 3.
     */
    private int currentState = 0;
    /**
     * Lamp lit with tile 1 in each sweep; written in a row, these are the digits of "59711", the
     * code the CodeTab is created with.
     */
    private int states[] = {5, 9, 7, 11};

    public Stage154(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        lightIndex = 0;

        initSides();
        circle = new StageSprite(112, 0, 256, 462, getSkin("stage154/circle.png", 256, 512),getDepth());
        attachChild(circle);

        final TiledTextureRegion lightTexture = getTiledSkin("stage154/light.png", 128, 64, 2, 1);
        // Every lamp after the first gets a deepCopy of the tiled region instead of sharing it, so
        // each lamp can be set to its own tile.
        lights = new ArrayList<StageObject>() {
            {
                add(new StageObject(215 ,234 , 50, 50, lightTexture,0,getDepth()));
                add(new StageObject(252 ,245 ,50 ,50 ,lightTexture.deepCopy(),0,getDepth()));
                add(new StageObject(279 ,273 ,50 ,50 ,lightTexture.deepCopy(),0,getDepth()));
                add(new StageObject(290 ,310 ,50 ,50 ,lightTexture.deepCopy(),0,getDepth()));
                add(new StageObject(278 ,347 ,50 ,50 ,lightTexture.deepCopy(),0,getDepth()));
                add(new StageObject(251 ,374 ,50 ,50 ,lightTexture.deepCopy(),1,getDepth()));
                add(new StageObject(214 ,383 ,50 ,50 ,lightTexture.deepCopy(),0,getDepth()));
                add(new StageObject(177 ,373 ,50 ,50 ,lightTexture.deepCopy(),0,getDepth()));
                add(new StageObject(150 ,346 ,50 ,50 ,lightTexture.deepCopy(),0,getDepth()));
                add(new StageObject(141 ,310 ,50 ,50 ,lightTexture.deepCopy(),0,getDepth()));
                add(new StageObject(151 ,273 ,50 ,50 ,lightTexture.deepCopy(),0,getDepth()));
                add(new StageObject(178 ,245 ,50 ,50 ,lightTexture.deepCopy(),0,getDepth()));
            }
        };

        // Lamps start hidden and are turned i * 30 degrees about their centres, so the twelve
        // cover a full 360.
        for (int i = 0; i < lights.size(); i++) {
            StageObject light = lights.get(i);
            light.setVisible(false);
            attachChild(light);
            light.setRotationCenter(light.getWidth()/2, light.getHeight()/2);
            light.setRotation(i * 30);
        }

        startFun();

        showTab = new StageSprite(8,120,38,49,getSkin("code/code_back.jpg",512,512),getDepth());
        tab = new CodeTab(mainScene, this, this, "59711");
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    /**
     * Resets every lamp to tile 0 and gives each a 1 second delay, a 1 second fade-in and a 1
     * second fade-out. Only the last lamp's listener acts: when its third sub-modifier (index 2,
     * the fade-out) ends, the sweep starts, about 3 seconds after startFun runs.
     */
    private void startFun() {
           for(int i = 0; i < lights.size(); i++){
               lights.get(i).setCurrentTileIndex(0);
               final int index = i;
               lights.get(i).registerEntityModifier(new SequenceEntityModifier(new SequenceEntityModifier.ISubSequenceShapeModifierListener() {
                   @Override
                   public void onSubSequenceStarted(IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {}

                   @Override
                   public void onSubSequenceFinished(IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {
                       if(pIndex == 2 && index == lights.size() - 1){
                          makeItLight();
                       }
                   }
               }, new DelayModifier(1.0f),
                       new AlphaModifier(1.0f, 0.0f, 1.0f),
                       new AlphaModifier(1.0f, 1.0f, 0.0f)));
           }
    }

    private void makeItLight() {
        // Only the target lamp of this sweep gets tile 1; in sweep 1, for example, lamp 9 does and
        // the rest get tile 0.
        if(lightIndex == states[currentState]){
            lights.get(lightIndex).setCurrentTileIndex(1);
        }else {
            lights.get(lightIndex).setCurrentTileIndex(0);
        }
       lights.get(lightIndex).setVisible(true);
       lights.get(lightIndex).hide();
       // There is no loop: each lamp's 0.2 second delay schedules the next call from its listener.
       // The chain stops once isLevelComplete is set.
       lights.get(lightIndex).registerEntityModifier(new DelayModifier(0.2f, new IEntityModifier.IEntityModifierListener() {
           @Override
           public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

           @Override
           public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
              lightIndex++;

               if(!isLevelComplete){
                  if(lightIndex == lights.size()){
                      lightIndex = 0;
                      // After lamp 11 the index wraps and the sweep advances 0, 1, 2, 3, then back
                      // to 0. Returning to 0 replays the fade intro, so one full cycle is about 3
                      // seconds plus 4 × 12 × 0.2 = 9.6 seconds.
                      currentState = currentState != states.length - 1 ? currentState + 1 : 0;

                      if(currentState == 0){
                        startFun();
                      } else {
                          makeItLight();
                      }
                  }else {
                      makeItLight();
                  }

               }

           }
       }));
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
            return true;
        }

        try {
            if (pSceneTouchEvent.isActionDown()) {
                // Every down-touch goes to the tab first so its buttons respond; showTab then
                // opens or closes it.
                tab.processButtonsClick(pTouchArea);
                if(showTab.equals(pTouchArea)){
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();

                    }
                }

            }
        } catch (Exception ignored) {}
        return false;
    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void onCodeVerified() {
        openDoors();
        // Slides the circle up by its own height over 0.6 seconds and hides the lamps.
        circle.registerEntityModifier(new MoveYModifier(0.6f,circle.getY() , circle.getY() - circle.getHeight()));
        for (StageObject light : lights){
            light.setVisible(false);
        }
    }

    @Override
    public void passLevel() {
        // Clearing the modifiers stops the pending delay chain, so makeItLight cannot show lamps
        // again after the level is skipped.
        super.passLevel();
        circle.hide();
        for (StageObject light : lights){
            light.clearEntityModifiers();
            light.setVisible(false);
        }
    }

}
