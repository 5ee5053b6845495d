/*
 * Runs a two-step room puzzle. Fifteen tiles each start on a random frame, and each must be tapped
 * round to its own target frame. When all match, a tree fades in, hung with fourteen hidden
 * coloured balls. Touches go to the tiles until the tree is marked selected, and to the balls
 * after that. The balls must be revealed all blue first, then green, then red: any other order
 * hides them all and clears the record, while the right order hides the tree and opens the doors.
 */
package com.velnenix.stages.scenes.xmas;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class Xmas4 extends TopRoom {

    /**
     * Set while the tree fades in. onAreaTouched returns early while it holds, and the fade's
     * finish listener clears it.
     */
    private boolean isScreenLock = false;
    /**
     * Hidden and fully transparent until the tile puzzle is solved. Its selected flag is what
     * switches touch handling from tiles to balls.
     */
    private StageSprite tree;
    /**
     * Fifteen tiles in a grid three wide and five high. Each tile's value is the frame it must
     * show for the puzzle to count as solved.
     */
    private ArrayList<StageObject> puzzleDoor;
    /**
     * Listed blue, green, red. Each carries its colour letter as object data, which is what gets
     * appended to clickedData.
     */
    private ArrayList<StageSprite> balls;

    public Xmas4(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initXmasSides(135, 182, 207, 262);
        // Answer string the ball check compares against; each ball revealed appends its colour
        // to clickedData.
        code = "BBBBBGGGGGRRRR";
        clickedData = "";
        // Fifteen frames (5 by 3), matching the inclusive 0..14 range each tile starts on.
        final TiledTextureRegion puzzleTextureRegion = getTiledSkin("xmas4/door_puzzle.jpg", 256, 256,5,3);


        // Rows and columns are both 44 px apart, so the tiles sit edge to edge. The first tile
        // takes the shared region and each later one a deep copy, so advancing one tile's frame
        // leaves the others alone. Target values run 0, 7, 8 on the top row, then 9 to 14, then 1
        // to 6 on the bottom two rows. A random start can already match its target, so a tile may
        // need no taps.
        puzzleDoor = new ArrayList<StageObject>() {{
            add(new StageObject(173, 195, 44, 44, puzzleTextureRegion, MathUtils.random(0, 14), getDepth()).setValue(0));
            add(new StageObject(217, 195, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(7));
            add(new StageObject(261, 195, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(8));

            add(new StageObject(173, 239, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(9));
            add(new StageObject(217, 239, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(10));
            add(new StageObject(261, 239, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(11));

            add(new StageObject(173, 283, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(12));
            add(new StageObject(217, 283, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(13));
            add(new StageObject(261, 283, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(14));

            add(new StageObject(173, 327, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(1));
            add(new StageObject(217, 327, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(2));
            add(new StageObject(261, 327, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(3));

            add(new StageObject(173, 371, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(4));
            add(new StageObject(217, 371, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(5));
            add(new StageObject(261, 371, 44, 44, puzzleTextureRegion.deepCopy(), MathUtils.random(0, 14), getDepth()).setValue(6));
        }};

        tree = new StageSprite(89, 146, 303, 454, getSkin("xmas4/tree.jpg", 512, 512), getDepth());
        // Hidden, at alpha 0 and with alpha blending set, so the later AlphaModifier can fade it
        // from 0 to 1.
        tree.setVisible(false);
        tree.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        tree.setAlpha(0);

        final TextureRegion blue = getSkin("xmas4/blue.png", 64, 64);
        final TextureRegion green = getSkin("xmas4/green.png", 64, 64);
        final TextureRegion red = getSkin("xmas4/red.png", 64, 64);

        // Five blue, five green and four red: fourteen balls, one per letter of code.
        balls = new ArrayList<StageSprite>() {{
            add(new StageSprite(200, 244, 44, 44, blue, getDepth()).setObjData("B"));
            add(new StageSprite(275, 305, 44, 44, blue.deepCopy(), getDepth()).setObjData("B"));
            add(new StageSprite(287, 355, 44, 44, blue.deepCopy(), getDepth()).setObjData("B"));
            add(new StageSprite(135, 404, 44, 44, blue.deepCopy(), getDepth()).setObjData("B"));
            add(new StageSprite(161, 478, 44, 44, blue.deepCopy(), getDepth()).setObjData("B"));

            add(new StageSprite(231, 217, 44, 44, green, getDepth()).setObjData("G"));
            add(new StageSprite(176, 288, 44, 44, green.deepCopy(), getDepth()).setObjData("G"));
            add(new StageSprite(150, 344, 44, 44, green.deepCopy(), getDepth()).setObjData("G"));
            add(new StageSprite(180, 396, 44, 44, green.deepCopy(), getDepth()).setObjData("G"));
            add(new StageSprite(224, 454, 44, 44, green.deepCopy(), getDepth()).setObjData("G"));

            add(new StageSprite(249, 266, 44, 44, red, getDepth()).setObjData("R"));
            add(new StageSprite(212, 324, 44, 44, red.deepCopy(), getDepth()).setObjData("R"));
            add(new StageSprite(232, 381, 44, 44, red.deepCopy(), getDepth()).setObjData("R"));
            add(new StageSprite(292, 427, 44, 44, red.deepCopy(), getDepth()).setObjData("R"));
        }};

        for (StageObject so : puzzleDoor) {
            attachAndRegisterTouch(so);
        }

        // Only attached, not registered for touch, so taps on the tree fall through to the balls
        // or the base class.
        attachChild(tree);

        // Balls start hidden but stay registered, so a tap on an invisible ball still reaches
        // onAreaTouched and reveals it.
        for (StageSprite ss : balls) {
            ss.setVisible(false);
            attachAndRegisterTouch(ss);
        }
        super.initRoom();
    }



    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Returning true swallows the touch instead of passing it to the base class.
        if (!isLoaded() || isScreenLock) return true;

        // Only presses are handled here. Other actions, and presses while doorsXLAd is selected,
        // go to the base class.
        if (pSceneTouchEvent.isActionDown() && !doorsXLAd.isSelected()) {
            // The tree's selected flag is set once the tile puzzle is solved. Before that, taps go
            // to the tiles; after it, to the balls.
            if (tree.isSelected()) {
                for (StageSprite ss : balls) {
                    // A touch on a ball that is already visible still passes here and runs the
                    // completeness check again, but adds no colour.
                    if (ss.equals(pTouchArea)) {
                        if (!ss.isVisible()) clickedData += ss.getObjData();
                        ss.setVisible(true);
                        checkTreeBalls();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            } else {
                for (StageObject so : puzzleDoor) {
                    if (so.equals(pTouchArea)) {
                        // Advance this tile's frame, then re-check all fifteen tiles after the
                        // sound.
                        so.nextTile();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        checkIsPuzzleComplete();
                        return true;
                    }
                }
            }
        }
        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    /**
     * Does nothing until every ball is visible, and only then judges the taps. For example,
     * revealing five blues, then five greens, then four reds builds exactly code and opens the
     * doors. Revealing a green first gives a string starting with G, which differs from code, so
     * everything resets.
     */
    private void checkTreeBalls() {
        boolean complete = true;
        for (StageSprite ss : balls) {
            if (!ss.isVisible()) complete = false;
        }
        if (complete) {
            // With all fourteen colours in, contains() holds only for the answer itself.
            if (code.contains(clickedData)) {
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                for (StageSprite ss : balls) {
                    ss.setVisible(false);
                }
                tree.hide();
                openDoors();

            } else {
                // Wrong order: hide every ball again and clear the record so the player starts
                // over.
                for (StageSprite ss : balls) {
                    ss.setVisible(false);
                }
                clickedData = "";
            }
        }
    }

    /**
     * Compares each tile's shown frame with its value and stops at the first mismatch.
     */
    private void checkIsPuzzleComplete() {
        boolean complete = true;
        for (StageObject so : puzzleDoor) {
            if (so.getValue() != so.getCurrentTileIndex()) {
                complete = false;
                break;
            }
        }
        if (complete) {
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
            // Lock touches for the fade. The tiles are hidden, so once the fade ends only the
            // balls remain to tap.
            isScreenLock = true;

            tree.setSelected(true);
            tree.setVisible(true);
            for (StageObject so : puzzleDoor) {
                so.hide();
            }

            // Wait 1 s, then fade alpha from 0 to 1 over 1 s. The listener sits on the fade, so
            // the lock lifts only when the fade ends, about 2 s after solving.
            tree.registerEntityModifier(
                    new SequenceEntityModifier(
                            new DelayModifier(1),
                            new AlphaModifier(1, 0f, 1f, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    isScreenLock = false;
                                }
                            })));
        }
    }

}
