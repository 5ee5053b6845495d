/*
 * Builds and runs the main menu and its two level pickers in one scene: a main-level grid of 141
 * blocks and a Christmas grid of 20 buttons. All of them are created up front and then shown or
 * hidden rather than rebuilt. The active screen is read from whether the two picker backgrounds
 * are visible. onAreaTouched uses that to send each lift to the right buttons, and
 * onSceneTouchEvent uses it to allow drag scrolling only on the main-level picker. A choice sets
 * level fields on Constants and asks the scene manager for the game screen, and isScrolling is
 * shared between the two listeners so that a drag does not also pick a level.
 */
package com.velnenix.stages.scenes;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;
import com.velnenix.stages.vo.enums.TexturesEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MenuScene extends Scene implements Scene.IOnSceneTouchListener,
        Scene.IOnAreaTouchListener {
    private static String TAG = "MenuScene";

    private StageSprite cartoonDoorsImage;
    private UnseenButton downloadCartoonDoors, closeAd;
    private Rectangle adShadow;
    /**
     * While true, onAreaTouched checks touches only against closeAd. The constructor leaves it
     * false and nothing in this class sets it true again.
     */
    private boolean isBannerShown;
    /**
     * Y of the touch point that scrolling is measured from. It is set on touch-down and moved
     * forward only once a drag has started.
     */
    private float prevScrollY;
    /**
     * Distance a move must exceed before the level blocks start to follow the finger.
     */
    private float scrollThreshold = 5f;
    /**
     * Set by onSceneTouchEvent once a drag passes the threshold, and read by onAreaTouched so that
     * a lift after a drag picks no level. It is cleared on the next down and on any action other
     * than down or move.
     */
    private boolean isScrolling;

    private StageSprite selectLevelBackground;
    private StageSprite selectLevelBackgroundButton;
    private StageSprite selectLevelBackgroundLamp;

    private StageSprite selectChristmasLevelBackground;
    private UnseenButton playButton, levelsButton, exitButton, backButton,
            tellButton, winter2015Button, xmas2016Button, goHomeChristmasButton, shareButton;
    /**
     * The 141 main-level blocks in level order, with index 0 holding level 1. Both listeners test
     * membership here to tell blocks apart from other children.
     */
    private ArrayList<StageSprite> level_blocks;
    /**
     * The 20 Christmas buttons in level order. Each holds its 0-based number as data, with its
     * digit at child 0 and its lock at child 1.
     */
    private ArrayList<UnseenButton> christmasLevelsBlocks;
    private ArrayList<StageSprite> christmasLevelsLocks;

    public MenuScene() {
        this.setBackground(new SpriteBackground(new Sprite(0, 0,
                Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT,
                TexturesEnum.MENU_BACK.getTextureRegion())));
        isBannerShown = true;


        // Reset each time the menu is built, so a Christmas flag set from the xmas2016 button does
        // not carry into games started from this menu later.
        Constants.IS_XMAS_LEVELS = false;
        playButton = new UnseenButton(97, 154, 288, 80, getZIndex());
        levelsButton = new UnseenButton(97, 266, 280, 80, getZIndex());
        xmas2016Button = new UnseenButton(70, 370, 158, 94, getZIndex());
        winter2015Button = new UnseenButton(252, 370, 158, 94, getZIndex());
        exitButton = new UnseenButton(97, 492, 288, 80, getZIndex());
        shareButton = new UnseenButton(375, 14, 78, 75, getZIndex());

        TiledTextureRegion numbersTextures = TexturesEnum.CHRISTMAS_LEVEL_NUMBERS
                .getTiledTextureRegion();

        selectChristmasLevelBackground = new StageSprite(0, 0, 480, 800, TexturesEnum.SELECT_CHRISTMAS_LEVEL_BACK.getTextureRegion(), getZIndex());

        christmasLevelsBlocks = new ArrayList<>();
        christmasLevelsLocks = new ArrayList<>();
        StageSprite lockSprite;
        UnseenButton unseenButton;
        StageObject object;
        // Lays out 4 rows of 5 buttons, numbered row by row from 0. For example, i = 1 and j = 2
        // gives level 7 at x 21 + 160 + 17.6 = 198.6 and y 82 + 80 + 7 = 169, relative to the
        // Christmas background.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                unseenButton = new UnseenButton(21 + 80 * j + 8.8f * j, 82 + 80 * i + 7f * i, 80, 80, getZIndex());
                int number = 5 * i + j;
                unseenButton.setData(Integer.toString(number));
                unseenButton.setVisible(true);
                unseenButton.setAlpha(0);
                // Registered even while the Christmas grid is hidden; onAreaTouched ignores these
                // unless that grid's background is visible.
                registerTouchArea(unseenButton);
                christmasLevelsBlocks.add(unseenButton);
                selectChristmasLevelBackground.attachChild(unseenButton);
                // Attached before the lock so that it is child 0 and the lock is child 1, the
                // order onAreaTouched relies on. Each digit gets its own deepCopy of the tiled
                // region.
                object = new StageObject(13, 25+1, 57.4f, 35, numbersTextures.deepCopy(), number, getZIndex());

                unseenButton.attachChild(object);

                lockSprite = new StageSprite(16, 13, 47, 53, TexturesEnum.CHRISTMAS_LOCK.getTextureRegion(), getZIndex());
                christmasLevelsLocks.add(lockSprite);
                unseenButton.attachChild(lockSprite);

                // Open when number is at most CHRISTMAS_COMPLETED_LEVELS. With that value at 3,
                // buttons 0 to 3 show their digit and buttons 4 to 19 show the lock.
                if (number <= Constants.CHRISTMAS_COMPLETED_LEVELS) {

                    lockSprite.setVisible(false);
                } else {

                    object.setVisible(false);
                }
            }
        }


        // Both picker backgrounds are attached before the level blocks, so the blocks draw over
        // them. Both start hidden, which leaves the scene in main-menu mode.
        selectLevelBackground = new StageSprite(0, 0, 480, 800, TexturesEnum.SELECT_LEVEL_BACK.getTextureRegion(), getZIndex());
        selectLevelBackground.setVisible(false);
        this.attachChild(selectLevelBackground);
        selectChristmasLevelBackground.setVisible(false);
        this.attachChild(selectChristmasLevelBackground);
        // The back-to-menu hit area is a child of the Christmas background, so it uses that
        // background's coordinates and is drawn only with it.
        goHomeChristmasButton = new UnseenButton(118, 438, 248, 109, getZIndex());
        selectChristmasLevelBackground.attachChild(goHomeChristmasButton);
        registerTouchArea(goHomeChristmasButton);






        // num is the 1-based level shown on block i, always i + 1.
        Integer num = 1;
        TiledTextureRegion numbersTextures2 = TexturesEnum.LEVEL_NUMBERS
                .getTiledTextureRegion();

        level_blocks = new ArrayList<>();
        int counter = 0, row = 0;
        // Creates 141 blocks, four per row, with rows stacking upward from y 467 in steps of 112,
        // so most blocks start above the screen and are reached by scrolling. For example, i = 5
        // gives counter 1 and row 1, so x 136 and y 355; i = 140 gives row 35 and y -3453.
        for (int i = 0; i < 141; i++) {
            String num_str = num.toString();
            // Splits the decimal level number into digits: 57 gives c1 = 5 and c2 = 7, and 123
            // gives 1, 2 and 3. Places the number does not have stay 0.
            int c1 = Character.getNumericValue(num_str.charAt(0));
            int c2 = 0;
            if (num_str.length() > 1)
                c2 = Character.getNumericValue(num_str.charAt(1));
            int c3 = 0;
            if (num_str.length() > 2)
                c3 = Character.getNumericValue(num_str.charAt(2));

            boolean isLock = false;
            // Block i is open when i is at most COMPLETED_LEVELS, so that value is the 0-based
            // index of the furthest playable level. With 4, levels 1 to 5 are open.
            if (i > Constants.COMPLETED_LEVELS)
                isLock = true;

            // The level text is stored on the block so that the touch handler can read the chosen
            // level back from it.
            StageSprite levelBlock = new StageSprite(24 + counter * 112,
                    467 - row * 112, 102, 104,
                    TexturesEnum.LEVEL_BACK.getTextureRegion(), getZIndex())
                    .setObjData(num.toString());

            attachChild(levelBlock);
            if (isLock) {
                levelBlock.attachChild(new StageSprite(20, 16,
                        63, 71, TexturesEnum.LOCK_LEVEL.getTextureRegion(), levelBlock.getZIndex()));
            } else {
                // The digit layout follows the number's length: levels 1 to 9 get one centred
                // digit, 10 to 99 get two full-size digits, and 100 and up get three smaller ones.
                if (i < 9) {
                    levelBlock.attachChild(new StageObject(30, 24,
                            42, 56, numbersTextures2.deepCopy(), c1, levelBlock.getZIndex()));

                } else if (i < 99) {
                    levelBlock.attachChild(new StageObject(9, 24,
                            42, 56, numbersTextures2.deepCopy(), c1, levelBlock.getZIndex()));
                    levelBlock.attachChild(new StageObject(51, 24,
                            42, 56, numbersTextures2.deepCopy(), c2, levelBlock.getZIndex()));
                } else {
                    levelBlock.attachChild(new StageObject(7.75f, 33,
                            29, 38, numbersTextures2.deepCopy(), c1, levelBlock.getZIndex()));
                    levelBlock.attachChild(new StageObject(36.6f, 33,
                            29, 38, numbersTextures2.deepCopy(), c2, levelBlock.getZIndex()));
                    levelBlock.attachChild(new StageObject(65.45f, 33,
                            29, 38, numbersTextures2.deepCopy(), c3, levelBlock.getZIndex()));
                }

                // Only open blocks become touch areas, so a locked block never reaches
                // onAreaTouched.
                registerTouchArea(levelBlock);
            }

            level_blocks.add(levelBlock);
            counter++;
            if (counter == 4) {
                counter = 0;
                row++;
            }

            num++;
        }


        // The bottom button strip and the top lamp are attached after the blocks, so they cover
        // any blocks scrolled beneath them.
        selectLevelBackgroundButton = new StageSprite(0, 480 + 87,
                480, 233, TexturesEnum.LEVELS_BACK_BUTTONS.getTextureRegion(), getZIndex());
        selectLevelBackgroundButton.setVisible(false);
        selectLevelBackgroundLamp = new StageSprite(0, 0, 480,
                118, TexturesEnum.LEVELS_BACK_LAMP.getTextureRegion(), getZIndex());
        selectLevelBackgroundLamp.setVisible(false);
        // The back and share hit areas sit on the bottom strip. They are always registered but are
        // acted on only while the level picker is shown.
        backButton = new UnseenButton(10, 574,
                101, 95, getZIndex());

        tellButton = new UnseenButton(368, 574, 101, 95, getZIndex());

        this.attachChild(selectLevelBackgroundButton);
        this.attachChild(selectLevelBackgroundLamp);
        this.attachChild(backButton);
        this.registerTouchArea(backButton);
        this.attachChild(tellButton);
        this.registerTouchArea(tellButton);
        this.attachChild(levelsButton);
        this.registerTouchArea(levelsButton);
        this.attachChild(exitButton);
        this.registerTouchArea(exitButton);
        this.attachChild(winter2015Button);
        this.registerTouchArea(winter2015Button);
        this.attachChild(playButton);
        this.registerTouchArea(playButton);
        this.attachChild(xmas2016Button);
        this.registerTouchArea(xmas2016Button);
        this.attachChild(shareButton);
        this.registerTouchArea(shareButton);


        Constants.IS_ADS_BLOCK = true;
        // Ends false, so onAreaTouched always takes its menu and picker branches.
        isBannerShown = false;
        if (!Constants.defaultContext.isNetworkAvailable())
            isBannerShown = false;

        this.setOnAreaTouchListener(this);
        this.setOnSceneTouchListener(this);

        // Starts on the main menu with the blocks, picker background, lamp and strip all hidden.
        setLevelItemsVisible(false);
    }

    private void showLevelScene() {
        setLevelItemsVisible(true);
    }

    private void createMenuScene() {
        setLevelItemsVisible(false);
    }

    /**
     * Shows or hides the whole main-level picker at once. The back and share hit areas and the
     * Christmas grid are left as they are.
     */
    private void setLevelItemsVisible(boolean flag) {
        for (StageSprite levelBlock : level_blocks)
            levelBlock.setVisible(flag);
        selectLevelBackground.setVisible(flag);
        selectLevelBackgroundLamp.setVisible(flag);
        selectLevelBackgroundButton.setVisible(flag);
    }

    @Override
    public boolean onAreaTouched(final TouchEvent sceneTouchEvent,
                                 final ITouchArea pTouchArea, final float pTouchAreaLocalX,
                                 final float pTouchAreaLocalY) {
        // Handles only the lift. Downs and moves fall through with false, so the scene listener
        // still receives them for scrolling.
        if (sceneTouchEvent.isActionUp()) {
            if (!isBannerShown) {

                // Neither picker background being visible means the main menu is showing. The
                // Christmas check comes first, so it would win if both backgrounds were visible.
                if (!selectLevelBackground.isVisible() && !selectChristmasLevelBackground.isVisible()) {
                    if (levelsButton.equals(pTouchArea)) {
                        showLevelScene();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                    if (winter2015Button.equals(pTouchArea)) {
                        selectChristmasLevelBackground.setVisible(true);
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                    if (exitButton.equals(pTouchArea)) {
                        Constants.defaultContext.showExitDialog(228);
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                    if (xmas2016Button.equals(pTouchArea)) {
                        // This flag is read by the game-screen switch to start the Christmas
                        // theme.
                        Constants.IS_XMAS_LEVELS = true;
                        Constants.sceneManager.setGameScreen();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                    if (playButton.equals(pTouchArea)) {
                        // Play resumes at the furthest open level, the same 0-based index used by
                        // the picker's lock test.
                        Constants.CURRENT_LEVEL = Constants.COMPLETED_LEVELS;
                        Constants.sceneManager.setGameScreen();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                    if (shareButton.equals(pTouchArea)) {
                        Constants.defaultContext.shareWithSms();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                } else {
                    if (selectChristmasLevelBackground.isVisible()) {
                        if (goHomeChristmasButton.equals(pTouchArea)) {
                            selectChristmasLevelBackground.setVisible(false);
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }
                        for (UnseenButton button : christmasLevelsBlocks) {
                            if (button.equals(pTouchArea)) {
                                // child 1 is the lock sprite; the level opens only when it is hidden
                                if (!button.getChild(1).isVisible()) {
                                    // The button data is its 0-based number. Button 7 with
                                    // CHRISTMAS_STARTING_LEVEL at 200 would set CURRENT_LEVEL to
                                    // 207.
                                    Constants.CHRISTMAS_CURRENT_LEVEL = Integer.parseInt(button.getData());
                                    Constants.CURRENT_LEVEL = Constants.CHRISTMAS_STARTING_LEVEL + Constants.CHRISTMAS_CURRENT_LEVEL;
                                    Constants.sceneManager.setGameScreen();
                                }
                                // A locked button still plays the click and consumes the touch,
                                // but no level starts.
                                SoundsEnum.playSound(SoundsEnum.CLICK);
                                return true;
                            }
                        }
                    } else if (selectLevelBackground.isVisible()) {
                        if (backButton.equals(pTouchArea)) {

                            createMenuScene();
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }
                        if (tellButton.equals(pTouchArea)) {
                            Constants.defaultContext.shareWithSms();
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        } else if (level_blocks.contains(pTouchArea)) {
                            int position = level_blocks.indexOf(pTouchArea);
                            // Only blocks whose top lies above the scaled y=480 line can be
                            // chosen. This excludes blocks under the bottom button strip. A lift
                            // that ends a scroll chooses none.
                            if (!isScrolling && level_blocks.get(position).getY() < StagePosition
                                    .applyV(480)) {
                                // objData holds the 1-based level text, so block "12" sets
                                // CURRENT_LEVEL to 11.
                                Constants.CURRENT_LEVEL = Integer.parseInt(level_blocks.get(position).getObjData()) - 1;


                                // Caps the choice at the furthest open level.
                                if (Constants.CURRENT_LEVEL > Constants.COMPLETED_LEVELS) {
                                    Constants.CURRENT_LEVEL = Constants.COMPLETED_LEVELS;
                                }
                                setLevelItemsVisible(false);
                                SceneManager.getManager().setGameScreen();
                                SoundsEnum.playSound(SoundsEnum.CLICK);
                                return true;
                            }
                        }
                    }
                }
            } else {
                if (closeAd.equals(pTouchArea)) {
                    cartoonDoorsImage.setVisible(false);
                    adShadow.setVisible(false);
                    isBannerShown = false;
                    return true;
                }
            }
        }
        // Unmatched touches, downs and moves return false so that the scene listener also receives
        // them.
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Dragging works only while the level picker is shown. The else-if binds to the inner if,
        // so down and move are tested only in that case.
        if (selectLevelBackground.isVisible())
            if (pSceneTouchEvent.isActionDown()) {
                // Records the start point so the first move is measured from the touch-down
                // position. A new touch starts unscrolled.
                prevScrollY = pSceneTouchEvent.getY();
                isScrolling = false;
            } else if (pSceneTouchEvent.isActionMove()) {
                final float deltaScrollY = pSceneTouchEvent.getY()
                        - prevScrollY;
                // Once a drag starts it stays on for every later move. Before that, small moves do
                // not advance prevScrollY, so they add up: after a down at 300, a move to 303 does
                // nothing, and a move to 306 gives 6 > 5 and shifts the blocks by 6.
                if (isScrolling || Math.abs(deltaScrollY) > scrollThreshold) {
                    isScrolling = true;
                    // Only visible level blocks move; the lamp, the strip and the buttons keep
                    // their place.
                    for (int i = 0; i < getChildCount(); i++) {
                        if (getChild(i).isVisible()
                                && level_blocks.contains(getChild(i)))
                            getChild(i).setPosition(getChild(i).getX(),
                                    getChild(i).getY() + deltaScrollY);
                    }

                    prevScrollY = pSceneTouchEvent.getY();
                }
            }

        // any action other than down or move ends the scroll
        if (pSceneTouchEvent.getAction() != TouchEvent.ACTION_DOWN)
            if (pSceneTouchEvent.getAction() != TouchEvent.ACTION_MOVE)
                isScrolling = false;
        return false;
    }
}
