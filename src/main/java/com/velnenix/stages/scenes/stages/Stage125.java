/*
 * Implements a matching stage in which the player draws lines between invisible buttons that share
 * the same letter data. A touch-down on an unselected button starts a line anchored at its centre.
 * onSceneTouchEvent stretches that line under the finger; when the finger enters another button,
 * it either snaps the line to a matching button's centre and marks both ends selected, or removes
 * every line on a mismatch. Releasing without a connection also removes every line, and each
 * release runs checkTheWon, which opens the doors once every button is selected.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageLine;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage125 extends TopRoom {
    /**
     * True while the newest line still follows the finger; cleared once it connects or is dropped,
     * so later move events leave it alone.
     */
    private boolean isLineCreation;
    /**
     * Marks that this gesture began on a button, so a release can tell a failed line from a touch
     * that never started one.
     */
    private boolean isLineCreationStart;
    /**
     * Set when the current line reached a matching button; read and reset on release.
     */
    private boolean isLineFoundHisFather;
    /**
     * Button where the current line began; excluded as a target so a line cannot end on its own
     * start.
     */
    private UnseenButton startButton;
    private ArrayList<StageLine> lines;

    public Stage125(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isLineCreation = false;
        isLineCreationStart = false;
        isLineFoundHisFather = false;
        startButton = null;

        lines = new ArrayList<StageLine>();

        // Fills the inherited buttons list; letters A and D each appear twice and B and C three
        // times, so every member of a three-button group has to be joined to another member.
        buttons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(68, 21, 78, 80, getDepth(), "A"));
            add(new UnseenButton(362, 446, 76, 86, getDepth(), "A"));
            add(new UnseenButton(24, 242, 58, 65, getDepth(), "B"));
            add(new UnseenButton(246, 456, 62, 64, getDepth(), "B"));
            add(new UnseenButton(396, 144, 60, 63, getDepth(), "B"));
            add(new UnseenButton(212, 59, 44, 47, getDepth(), "C"));
            add(new UnseenButton(40, 422, 47, 46, getDepth(), "C"));
            add(new UnseenButton(403, 307, 45, 51, getDepth(), "C"));
            add(new UnseenButton(308, 64, 40, 40, getDepth(), "D"));
            add(new UnseenButton(124, 449, 40, 40, getDepth(), "D"));
        }};


        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        try {
            if (pSceneTouchEvent.isActionDown())
                for (UnseenButton pressed : buttons) {
                    if (pressed.equals(pTouchArea)) {
                        // Only unselected buttons can start a line, but a selected one can still
                        // be the end of a new line, which lets the third button of a B or C group
                        // join an already linked pair.
                        if (!pressed.isSelected()) {
                            StageLine stageLine = new StageLine(pressed.getX() + pressed.getWidth() / 2, pressed.getY() + pressed.getHeight() / 2, pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), 3, getDepth());
                            stageLine.setData(pressed.getData());
                            lines.add(stageLine);
                            isLineCreation = true;
                            isLineCreationStart = true;
                            startButton = pressed;
                            attachChild(stageLine);
                            // Re-sorts the scene's children after attaching, so the new line is
                            // ordered by its depth.
                            mainScene.sortChildren();
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }
                    }
                }
        } catch (Exception e) {
        }
        return false;
    }

    private void dropAllLines() {
        for (StageLine stageLine : lines) {
            stageLine.detachSelf();
        }
        lines.clear();
        for (UnseenButton pressed : buttons) {
            pressed.setSelected(false);
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent))
            return true;
        try {
            // The last entry in lines is the one being drawn, since lines are only appended on
            // touch-down and the list is cleared on failure.
            if (pSceneTouchEvent.isActionMove() && isLineCreation && lines.size() > 0) {
                StageLine currentLine = lines.get(lines.size() - 1);
                currentLine.setPosition(currentLine.getX1(), currentLine.getY1(), pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
                for (UnseenButton pressed : buttons) {
                    if (pressed.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && !pressed.equals(startButton)) {
                        if (pressed.getData().equals(currentLine.getData())) {
                            currentLine.setPosition(currentLine.getX1(), currentLine.getY1(), pressed.getX() + pressed.getWidth() / 2, pressed.getY() + pressed.getHeight() / 2);
                            startButton.setSelected(true);
                            isLineFoundHisFather = true;
                            pressed.setSelected(true);
                            isLineCreation = false;
                            return true;
                        } else {
                            // a wrong connection resets every line drawn so far
                            isLineCreation = false;
                            dropAllLines();
                            return true;
                        }
                    }
                }
            }
            if (pSceneTouchEvent.isActionUp()) {
                // A line started in this gesture but never connected wipes out all earlier
                // connections too, not just itself.
                if (!isLineFoundHisFather && isLineCreationStart) {
                    dropAllLines();
                }
                isLineFoundHisFather = false;
                isLineCreation = false;
                isLineCreationStart = false;
                checkTheWon();
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void checkTheWon() {
        boolean allSelected = true;

        for (UnseenButton unseenButton : buttons) {
            if (!unseenButton.isSelected())
                allSelected = false;
        }

        if (allSelected && !isLevelComplete) {
            openDoors();
        }
    }
}
