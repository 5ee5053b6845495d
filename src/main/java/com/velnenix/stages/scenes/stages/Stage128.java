/*
 * Room whose exit opens through a code panel. An invisible hotspot shows or hides a CodeTab that
 * was built with this room as its listener. Once the entered code is accepted, the tab calls back
 * onCodeVerified, which opens the doors.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage128 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab;

    public Stage128(final GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The room is passed twice: once as the room the tab belongs to and once as its
        // ICodeTabListener. The string is the code the tab checks entries against.
        tab = new CodeTab(mainScene, this, this, "272754");
        // Invisible rectangle at (16, 219), 67 by 101, that toggles the tab.
        showTab = new UnseenButton(16, 219, 67, 101, getDepth());
        attachChild(showTab);
        registerTouchArea(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent sceneTouchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(sceneTouchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        boolean actionDown;
        try {
            actionDown = sceneTouchEvent.isActionDown();

            if(actionDown){
                if (actionDown) {
                    // Every down touch goes to the tab's buttons before the toggle check, so key
                    // presses are handled whether or not the hotspot was hit.
                    tab.processButtonsClick(touchArea);

                    if (showTab.equals(touchArea)) {
                        if (!tab.isVisible()){
                            tab.show();
                        } else {
                            tab.hide();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Touches not taken by the parent always report false here, even when the tab handled
        // them.
        return false;
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }
}
