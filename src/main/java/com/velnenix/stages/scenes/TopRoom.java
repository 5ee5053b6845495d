/*
 * Base stage room that fills the shared GameScene with a door, its surrounding frame, inventory
 * hooks, a master-key control and a full-screen promotional overlay, and then routes touches among
 * them. Loading is started from the constructor. A load task builds the content on the engine
 * update thread through initRoom and the overlay setup, then applies interstitial pacing and calls
 * runRoom. The exit door is cut from the same background atlas as the four frame pieces around it,
 * and the two Door halves sit on top of it. Once both halves are open, touching the exit either
 * returns to the main menu or attaches a FadeInScene. Textures fetched through getSkin or
 * getTiledSkin go into the static clearList, and unloadTextures frees them together with the
 * lazily built atlases.
 */
package com.velnenix.stages.scenes;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.appodeal.ads.Appodeal;
import com.velnenix.stages.objects.Door;
import com.velnenix.stages.objects.FadeInScene;
import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.objects.shop.MasterKeyController;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;
import com.velnenix.stages.vo.enums.TexturesEnum;
import com.velnenix.stages.vo.factories.TextureFactory;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Registers itself as both the area-touch and the scene-touch listener of the GameScene it is
 * given.
 */
public class TopRoom implements
        GameScenes, Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {

    /**
     * Static, so it is shared by every room. Each constructor replaces it, so unloadTextures only
     * frees textures tracked since the most recent room was built.
     */
    protected static ArrayList<ITexture> clearList = new ArrayList<ITexture>();

    protected GameScene mainScene;

    protected Door leftDoor, rightDoor;

    protected MasterKeyController masterKeyController;

    /**
     * Every entry is attached and registered by initRoom when loading runs. Entries added in the
     * constructor or in field initialisers are in place by then, because loading is posted.
     */
    protected ArrayList<UnseenButton> buttons = new ArrayList<UnseenButton>();

    /**
     * Four frame pieces: the top strip, the piece left of the door, the piece right of the door
     * and the bottom strip.
     */
    protected StageSprite[] sides;

    /**
     * Shows the same background region that the doors cover. Touching it with both doors open
     * finishes the stage.
     */
    protected StageSprite nextLevelButton;

    /**
     * Set by openDoors, or by touching the exit while both doors are open. Once it is true,
     * openDoors does nothing.
     */
    protected boolean isLevelComplete;

    protected boolean isLastStage;

    /**
     * Stops a second FadeInScene from being attached by repeated touches on the exit.
     */
    protected boolean isStageFinish;

    protected StageObject doorsXLAd;

    protected StageSprite doorsXLAdYesNoDialog;

    protected UnseenButton doorsXL_YES;
    protected UnseenButton doorsXL_NO;

    /**
     * Compared against code by checkTheCodeContains and checkTheCodeEquals.
     */
    protected String clickedData;

    protected String code;

    protected int currentViewIndex = 0;

    protected String TAG = this.getClass().getSimpleName();

    /**
     * Stays 0 in this class. In the christmas layout it is added to screen x and subtracted from
     * atlas x.
     */
    private int allStageShiftedOn = 0;

    private Rectangle adShadow;

    protected boolean isMissionsBanner;

    /**
     * Depths reserved right after the two doors, so anything drawn at them falls between the doors
     * and the frame pieces in depth order.
     */
    protected int extraDoorLeftDepth;

    protected int extraDoorRightDepth;

    /**
     * Door layout for CURRENT_LEVEL 129 to 140. A zero x or y counts as unset, and initSides then
     * substitutes 120 and 174.
     */
    protected float oldDoorX;
    protected float oldDoorY;
    protected float oldDoorWidth;
    protected float oldDoorHeight;

    /**
     * Image inside the level folder that the lazy atlases load. The constructor sets it again, and
     * a different name only takes effect if it is set before the first skin lookup builds its
     * atlas.
     */
    protected String defaultBackName = "stage_back.jpg";

    /**
     * Counter behind getDepth, starting at 0 for each room.
     */
    private int depth = 0;

    /**
     * Becomes true only in runRoom, at the end of onPostExecute.
     */
    private boolean isRoomLoaded;

    private BitmapTextureAtlas extraSidesAtlas = null;
    private BitmapTextureAtlas sidesAtlas = null;
    private BitmapTextureAtlas xmasAtlas;
    private StageSprite homeButton;

    /**
     * Returns before any content exists. Touches that arrive before loading ends find null fields:
     * onSceneTouchEvent checks masterKeyController, and onAreaTouched runs inside a catch-all.
     */
    public TopRoom(GameScene ms) {
        clearList = new ArrayList<ITexture>();
        mainScene = ms;
        isLevelComplete = false;
        isRoomLoaded = false;
        isLastStage = false;
        isStageFinish = false;
        isMissionsBanner = false;
        oldDoorX = 0;
        oldDoorY = 0;
        oldDoorWidth = 0;
        oldDoorHeight = 0;

        defaultBackName = "stage_back.jpg";
        extraSidesAtlas = null;
        sidesAtlas = null;
        // An AsyncTask must be created and executed on the UI thread. It is posted, so it starts
        // only once this constructor and the subclass's field initialisers have run, even when the
        // room is built on the UI thread. Room setup then runs in `doInBackground`, so the
        // constructor returns before the room is built. It runs on the engine's update thread,
        // where no frame or touch walks the scene while the room adds its children and areas.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new LoadRoomTask().executeOnExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        Constants.defaultEngine.runOnUpdateThread(command);
                    }
                });
            }
        });

        // Registered immediately, which is before the posted load task has run.
        mainScene.setOnAreaTouchListener(this);
        mainScene.setOnSceneTouchListener(this);
    }

    /**
     * doInBackground runs on the engine update thread through the executor supplied above.
     * onPostExecute still runs on the main thread, as AsyncTask always delivers results there.
     */
    class LoadRoomTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            publishProgress();

            // Room content is attached first, then the inventory is refined, and only then is the
            // master-key control added on top.
            initRoom();
            mainScene.refineInventory();
            masterKeyController = new MasterKeyController(TopRoom.this);
            if (Constants.IS_XMAS_LEVELS) {
                masterKeyController.setVisibleState(false);
            }
            mainScene.attachChild(masterKeyController);
            mainScene.registerTouchArea(masterKeyController);

            // setVisibleState keeps the button hidden on xmas levels whatever the Appodeal query
            // says.
            masterKeyController.setVisibleState(Appodeal.isLoaded(Appodeal.REWARDED_VIDEO));

            // Full-screen backdrop over the 480 by 800 design area, scaled by StagePosition. It
            // stays hidden until showDoorsXL.
            adShadow = new Rectangle(0, 0, StagePosition.applyH(480f), StagePosition.applyV(800f));
            adShadow.setZIndex(10000);
            adShadow.setVisible(false);

            // The overlay uses tiles 0 to 3, as showDoorsXL steps through tiles 1, 2 and 3. Its
            // z-indices from 10001 upward sit far above the small values that getDepth hands out.
            doorsXLAd = new StageObject(0, 0, 480f, 800f, TexturesEnum.DOORS_XL_AD.getTiledTextureRegion(), 0, 10001);
            // Standard alpha blending, so the `setAlpha` fades below actually take effect.
            doorsXLAd.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            doorsXLAd.setAlpha(0);

            doorsXLAdYesNoDialog = new StageSprite(-16f, 297f, 512f, 197f, TexturesEnum.DOORS_XL_YN.getTextureRegion(), 10002);
            doorsXLAdYesNoDialog.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            doorsXLAdYesNoDialog.setAlpha(0);

            // YES is on the right at x 339 and NO on the left at x 24. They only react once the
            // dialog is selected.
            doorsXL_YES = new UnseenButton(339, 330, 119, 132, 10003);
            doorsXL_NO = new UnseenButton(24, 330, 119, 132, 10004);

            attachChild(adShadow);
            attachChild(doorsXLAd);
            attachChild(doorsXLAdYesNoDialog);
            attachAndRegisterTouch(doorsXL_YES);
            attachAndRegisterTouch(doorsXL_NO);

            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {

                // Pacing applies only from CURRENT_LEVEL 10 or CHRISTMAS_CURRENT_LEVEL 3 upward.
                // With the countdown at 0, an ad is shown, the countdown is set to 3 and then
                // decremented to 2. The next two eligible rooms take it to 1 and then 0, and the
                // third shows an ad again.
                if ((Constants.CURRENT_LEVEL >= 10 || Constants.CHRISTMAS_CURRENT_LEVEL >= 3)) {
                    if (!Constants.isPrevLevelSolvedWithAd && Constants.AD_SHOW_COUNTDOWN == 0) {
                        Constants.defaultContext.displayInterstitialAd();
                        Constants.AD_SHOW_COUNTDOWN = 3;
                    }
                    Constants.AD_SHOW_COUNTDOWN--;
                }
                // If the previous level was solved with an ad, a countdown of 0 drops to -1 here
                // and is clamped back to 0. The ad then waits for the next eligible room.
                if (Constants.AD_SHOW_COUNTDOWN < 0)
                    Constants.AD_SHOW_COUNTDOWN = 0;
                // Cleared on every load, so the flag only affects the single room that follows it.
                Constants.isPrevLevelSolvedWithAd = false;
                // If anything above throws IllegalArgumentException, runRoom is skipped and
                // isLoaded stays false.
                runRoom();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    @Override
    public void showDoorsXL() {
        Appodeal.hide(Constants.defaultContext, Appodeal.BANNER);
        adShadow.setVisible(true);
        doorsXLAd.setSelected(true);
        doorsXLAdYesNoDialog.setSelected(false);
        doorsXLAd.show();
        // Timeline: a 2 s hold, then three fade-out and fade-in cycles of 0.3 s each that switch
        // to tiles 1, 2 and 3. The two holds between cycles last 2 s each, and a final hold lasts
        // 1 s. In total that is 8.8 s before the yes/no dialog is shown and selected.
        doorsXLAd.registerEntityModifier(new SequenceEntityModifier(
                new DelayModifier(2),
                new AlphaModifier(0.3f, 1, 0.0f, new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                doorsXLAd.setCurrentTileIndex(1);
            }
        }),
                new AlphaModifier(0.3f, 0.0f, 1f),
                new DelayModifier(2),
                new AlphaModifier(0.3f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                doorsXLAd.setCurrentTileIndex(2);
            }
        }),
                new AlphaModifier(0.3f, 0.0f, 1f),
                new DelayModifier(2),
                new AlphaModifier(0.3f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                doorsXLAd.setCurrentTileIndex(3);
            }
        }),
                new AlphaModifier(0.3f, 0.0f, 1f),
                new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        doorsXLAdYesNoDialog.show();
                        doorsXLAdYesNoDialog.setSelected(true);
                    }
                })
        ));
    }

    /**
     * Adds without a touch area, so anything attached this way receives no onAreaTouched calls.
     */
    protected void attachChild(IEntity entity) {
        mainScene.attachChild(entity);
    }

    /**
     * Attaches and registers in one step. Entities attached without registering never reach
     * onAreaTouched.
     */
    protected void attachAndRegisterTouch(BaseSprite entity) {
        mainScene.attachChild(entity);
        mainScene.registerTouchArea(entity);
    }

    protected void attachAndRegisterTouch(Shape areaTouch) {
        mainScene.attachChild(areaTouch);
        mainScene.registerTouchArea(areaTouch);
    }

    public MasterKeyController getMasterKeyController() {
        return masterKeyController;
    }

    protected void registerTouchArea(Scene.ITouchArea entity) {
        mainScene.registerTouchArea(entity);
    }

    /**
     * The master-key control gets the first chance at every touch. After that, an open overlay
     * takes all touches. Otherwise a press goes to the inventory and the exit check, and a release
     * goes to the home-button check. Any exception is swallowed and the touch is reported as
     * unhandled.
     */
    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        try {
            if (null != masterKeyController)
                if (masterKeyController.handleAreaTouch(touchEvent))
                    return true;
            if (doorsXLAd.isSelected()) {
                if (touchEvent.isActionDown() && doorsXLAdYesNoDialog.isSelected()) {
                    // YES starts the download but leaves the overlay and the dialog open.
                    if (doorsXL_YES.equals(iTouchArea)) {
                        Constants.defaultContext.downloadDoorsXL();
                        return true;
                    } else if (doorsXL_NO.equals(iTouchArea)) {
                        doorsXLAdYesNoDialog.hide();
                        doorsXLAdYesNoDialog.setSelected(false);
                        doorsXLAd.setSelected(false);
                        doorsXLAd.hide();
                        adShadow.setVisible(false);
                        Appodeal.show(Constants.defaultContext, Appodeal.BANNER);
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            } else {
                if (touchEvent.isActionDown()) {
                    // Every press is offered to the inventory, even when it also hits the exit.
                    mainScene.getInventory().processItemClick(iTouchArea);
                    if (nextLevelButton.equals(iTouchArea)) {
                        // Two open doors count as completion here, even if openDoors was never
                        // called.
                        if (leftDoor.isOpen() && rightDoor.isOpen()) {
                            isLevelComplete = true;
                        }
                        if (isLevelComplete
                                && leftDoor.isOpen() && rightDoor.isOpen()
                                && !isStageFinish) {
                            // On the last stage the room returns before a FadeInScene is attached,
                            // and isStageFinish stays false.
                            if (isLastStage) {
                                Constants.sceneManager.setMainMenuScreen();
                                Constants.defaultContext.showExitDialog(1488);
                                return true;
                            }
                            FadeInScene shouldToClose = new FadeInScene(this);
                            attachChild(shouldToClose);
                            isStageFinish = true;
                        }
                    }
                }
                if (touchEvent.isActionUp()) {
                    mainScene.getInventory().processHomeButton(iTouchArea);
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
        // Scene touches go only to the master-key control. The result is false until loading has
        // created it.
        return (null != masterKeyController) && masterKeyController.handleSceneTouch(touchEvent);
    }

    /**
     * Post-increment, so the first call returns 0. In initSides the exit gets 0, the doors 1 and
     * 2, the reserved extras 3 and 4, and the frame pieces 5 to 8.
     */
    public int getDepth() {
        return depth++;
    }

    protected void initSides() {
        // The door image is requested as 256 by 512 and split into 2 by 1 tiles, one tile per door
        // half.
        TiledTextureRegion res = getTiledSkin("stage" + (Constants.CURRENT_LEVEL + 1) + "/" + "door.jpg", 256, 512, 2, 1);
        // CURRENT_LEVEL 129 to 140 use the stored door layout. In that case the exit button takes
        // the full region size, which spans both tiles.
        if (Constants.CURRENT_LEVEL > 128 && Constants.CURRENT_LEVEL < 141) {
            if (oldDoorX == 0 || oldDoorY == 0) {
                oldDoorX = 120;
                oldDoorY = 174;
            }
            nextLevelButton = new StageSprite(oldDoorX, oldDoorY, res.getWidth(), res.getHeight(),
                    getSideSkin((int) oldDoorX, (int) oldDoorY, res.getWidth(), res.getHeight()), getDepth());
        } else {
            nextLevelButton = new StageSprite(136, 164, 206, 271, getSideSkin(136, 164, 206, 271), getDepth());
        }
        attachAndRegisterTouch(nextLevelButton);

        if (Constants.CURRENT_LEVEL > 128 && Constants.CURRENT_LEVEL < 141) {
            // Each door half is one tile wide, and the right half starts exactly one tile to the
            // right of the left half.
            oldDoorWidth = res.getTileWidth();
            oldDoorHeight = res.getTileHeight();
            leftDoor = new Door(oldDoorX, oldDoorY, oldDoorWidth, oldDoorHeight, res, getDepth(), 0, -1);
            rightDoor = new Door(oldDoorX + oldDoorWidth, oldDoorY, oldDoorWidth, oldDoorHeight, res.deepCopy(), getDepth(), 1, 1);
        } else {
            // Fixed layout: the halves are each 103 wide, from x 137 to 240 and from 240 to 343,
            // over the exit at 136,164.
            leftDoor = new Door(137, 165, 103, 270, res, getDepth(), 0, -1);
            rightDoor = new Door(240, 165, 103, 270, res.deepCopy(), getDepth(), 1, 1);
        }
        attachAndRegisterTouch(leftDoor);
        attachAndRegisterTouch(rightDoor);
        // Taken after the doors and before the frame pieces are built, so the frame pieces get the
        // higher depths.
        extraDoorLeftDepth = getDepth();
        extraDoorRightDepth = getDepth();
        if (Constants.CURRENT_LEVEL > 128 && Constants.CURRENT_LEVEL < 141) {
            initOldBackground();
        } else {
            initBackground();
        }
    }

    /**
     * Cuts the 480 by 600 background around the door opening into four pieces: top 0 to 164, left
     * 0 to 137, right 342 to 480 and bottom 435 to 600.
     */
    protected void initBackground() {
        sides = new StageSprite[]{
                new StageSprite(0, 0, 480f, 164f,
                        getSideSkin(0, 0, 480, 164), getDepth()),
                new StageSprite(0, 164, 137f, 271f,
                        getSideSkin(0, 164, 137, 271), getDepth()),
                new StageSprite(342, 164, 138f, 271f,
                        getSideSkin(342, 164, 138, 271), getDepth()),
                new StageSprite(0, 435, 480f, 165f,
                        getSideSkin(0, 435, 480, 165), getDepth())
        };
        attachChild(sides[0]);
        attachChild(sides[1]);
        attachChild(sides[2]);
        attachChild(sides[3]);
    }

    protected void initOldBackground() {
        // The right edge of the two door halves. With x 120 and a 128-wide tile, for example, it
        // is 376, and the right piece is 104 wide.
        int middleBlockX = (int) (oldDoorX + oldDoorWidth * 2);
        sides = new StageSprite[]{
                new StageSprite(0, 0, 480f, oldDoorY,
                        getSideSkin(0, 0, 480, (int) oldDoorY), getDepth()),
                new StageSprite(0, oldDoorY, oldDoorX, oldDoorHeight,
                        getSideSkin(0, (int) oldDoorY, (int) oldDoorX, (int) oldDoorHeight), getDepth()),
                new StageSprite(middleBlockX, oldDoorY, 480 - middleBlockX, oldDoorHeight,
                        getSideSkin(middleBlockX, (int) oldDoorY, 480 - middleBlockX, (int) oldDoorHeight), getDepth()),
                new StageSprite(0, oldDoorY + oldDoorHeight, 480f, 600f - oldDoorY - oldDoorHeight,
                        getSideSkin(0, (int) (oldDoorY + oldDoorHeight), 480, (int) (600f - oldDoorY - oldDoorHeight)), getDepth())
        };
        attachChild(sides[0]);
        attachChild(sides[1]);
        attachChild(sides[2]);
        attachChild(sides[3]);
    }

    /**
     * Same four rectangles as initBackground, cut from a separate atlas of the same image. These
     * sprites are not stored in sides.
     */
    protected void initExtraBackground() {
        attachChild(new StageSprite(0, 0, 480f, 164f,
                getExtraSkin(0, 0, 480, 164), getDepth()));
        attachChild(new StageSprite(0, 164, 137f, 271f,
                getExtraSkin(0, 164, 137, 271), getDepth()));
        attachChild(new StageSprite(342, 164, 138f, 271f,
                getExtraSkin(342, 164, 138, 271), getDepth()));
        attachChild(new StageSprite(0, 435, 480f, 165f,
                getExtraSkin(0, 435, 480, 165), getDepth()));
    }

    protected void initXmasSides(int doorX, int doorY, int doorWidth, int doorHeight) {
        // Christmas doors use a 512 by 512 image split into 2 by 1 tiles.
        TiledTextureRegion res = getTiledSkin("xmas" + (Constants.XMAS_CURRENT_LEVEL + 1) + "/" + "door.jpg", 512, 512, 2, 1);
        // The atlas x is the screen x minus allStageShiftedOn, as the image starts at the shifted
        // origin.
        nextLevelButton = new StageSprite(doorX, doorY, doorWidth, doorHeight, getExtraXMASSkin(doorX - allStageShiftedOn, doorY, doorWidth, doorHeight), getDepth());
        attachAndRegisterTouch(nextLevelButton);

        // Integer halving: a door width of 205 gives two 102-wide halves, with the right half at
        // doorX + 102, so one pixel is left uncovered.
        leftDoor = new Door(doorX, doorY, doorWidth / 2, doorHeight, res, getDepth(), 0, -1);
        rightDoor = new Door(doorX + doorWidth / 2, doorY, doorWidth / 2, doorHeight, res.deepCopy(), getDepth(), 1, 1);

        attachAndRegisterTouch(leftDoor);
        attachAndRegisterTouch(rightDoor);
        extraDoorLeftDepth = getDepth();
        extraDoorRightDepth = getDepth();
        initXmasBackground(doorX, doorY, doorWidth, doorHeight);
    }

    /**
     * Frame pieces are computed from STAGE_WIDTH and STAGE_HEIGHT rather than fixed numbers. With
     * a shift of 0 and a door at x 140 that is 200 wide, the right piece starts at 340 and is
     * STAGE_WIDTH minus 340 wide.
     */
    protected void initXmasBackground(int doorX, int doorY, int doorWidth, int doorHeight) {
        sides = new StageSprite[]{
                new StageSprite(allStageShiftedOn, 0, Constants.STAGE_WIDTH, doorY, getExtraXMASSkin(0, 0, (int) Constants.STAGE_WIDTH, doorY), getDepth()),
                new StageSprite(allStageShiftedOn, doorY, doorX - allStageShiftedOn, doorHeight, getExtraXMASSkin(0, doorY, doorX - allStageShiftedOn, doorHeight), getDepth()),
                new StageSprite(doorX + doorWidth, doorY, Constants.STAGE_WIDTH - (doorX - allStageShiftedOn) - doorWidth, doorHeight,
                        getExtraXMASSkin(doorX - allStageShiftedOn + doorWidth, doorY, (int) Constants.STAGE_WIDTH - (doorX - allStageShiftedOn) - doorWidth, doorHeight), getDepth()),
                new StageSprite(allStageShiftedOn, doorY + doorHeight, Constants.STAGE_WIDTH, Constants.STAGE_HEIGHT - doorY - doorHeight,
                        getExtraXMASSkin(0, doorY + doorHeight, (int) Constants.STAGE_WIDTH, (int) Constants.STAGE_HEIGHT - doorY - doorHeight), getDepth())
        };
        attachChild(sides[0]);
        attachChild(sides[1]);
        attachChild(sides[2]);
        attachChild(sides[3]);
    }

    /**
     * Only the first call opens the doors. Later calls, and calls after the exit touch has already
     * set completion, do nothing.
     */
    protected void openDoors() {
        if (!isLevelComplete) {
            leftDoor.openDoor();
            rightDoor.openDoor();
            isLevelComplete = true;
        }
    }

    public void forceOpenDoors() {
        openDoors();
    }

    /**
     * The first call loads stage N+1's background into a 512 by 1024 atlas, using the
     * CURRENT_LEVEL and defaultBackName current at that moment. Every later call only creates a
     * new region on that same atlas. The atlas is freed by unloadTextures rather than through
     * clearList.
     */
    public TextureRegion getSideSkin(int x, int y, int width, int height) {
        if (sidesAtlas == null) {
            BitmapTextureAtlasTextureRegionFactory
                    .setAssetBasePath(Constants.ASSETS_PLACEMENT);
            sidesAtlas = new BitmapTextureAtlas(512, 1024,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                    sidesAtlas, Constants.defaultContext, "stage"
                            + (Constants.CURRENT_LEVEL + 1) + "/"
                            + defaultBackName, 0, 0);

            Constants.defaultEngine.getTextureManager().loadTexture(sidesAtlas);
        }
        return new TextureRegion(sidesAtlas, x, y, width, height);
    }

    /**
     * Lazy like getSideSkin, but it reads the christmas folder selected by XMAS_CURRENT_LEVEL.
     */
    public TextureRegion getExtraXMASSkin(int x, int y, int width, int height) {
        if (xmasAtlas == null) {
            BitmapTextureAtlasTextureRegionFactory
                    .setAssetBasePath(Constants.ASSETS_PLACEMENT);
            xmasAtlas = new BitmapTextureAtlas(512, 1024,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            String path = "xmas" + (Constants.XMAS_CURRENT_LEVEL + 1) + "/" + defaultBackName;
            BitmapTextureAtlasTextureRegionFactory.createFromAsset(xmasAtlas, Constants.defaultContext,
                    path, 0, 0);
            Constants.defaultEngine.getTextureManager().loadTexture(xmasAtlas);
        }
        return new TextureRegion(xmasAtlas, x, y, width, height);
    }

    /**
     * Builds its own atlas from the same file as getSideSkin, so using both loads that image
     * twice.
     */
    public TextureRegion getExtraSkin(int x, int y, int width, int height) {

        if (extraSidesAtlas == null) {
            BitmapTextureAtlasTextureRegionFactory
                    .setAssetBasePath(Constants.ASSETS_PLACEMENT);
            extraSidesAtlas = new BitmapTextureAtlas(512, 1024,
                    TextureOptions.BILINEAR_PREMULTIPLYALPHA);

            BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                    extraSidesAtlas, Constants.defaultContext, "stage"
                            + (Constants.CURRENT_LEVEL + 1) + "/"
                            + defaultBackName, 0, 0);

            Constants.defaultEngine.getTextureManager().loadTexture(
                    extraSidesAtlas);
        }
        return new TextureRegion(extraSidesAtlas, x, y, width,
                height);
    }

    /**
     * Every texture fetched here is recorded so that unloadTextures frees it.
     */
    public TextureRegion getSkin(String path, int width, int height) {
        TextureRegion res = TextureFactory.getTexture(path, width, height);
        clearList.add(res.getTexture());
        return res;
    }

    public TiledTextureRegion getTiledSkin(String path, int width, int height,
                                           int countW, int countH) {
        TiledTextureRegion res = TextureFactory.getTiledTexture(path, width,
                height, countW, countH);
        clearList.add(res.getTexture());
        return res;
    }

    protected boolean isInventoryItem(StageSprite item) {
        return mainScene.getInventory().isInventoryItem(item);
    }

    protected boolean isSelectedItem(StageSprite item) {
        // A null item or an empty selection never counts as selected.
        if (item == null || mainScene.getInventory().getSelectedItem() == null)
            return false;
        return mainScene.getInventory().getSelectedItem().equals(item);
    }

    protected void removeSelectedItem() {
        mainScene.getInventory().removeSelectedItem();
    }

    protected void hideSelectedItem() {
        mainScene.getInventory().hideSelectedItem();
    }

    protected void addItem(StageSprite item) {
        mainScene.getInventory().addItem(item);
    }

    @Override
    public void onEnterFrame() {
    }

    @Override
    public void onKeyPressed() {
    }

    /**
     * The tracked list, the two stage atlases and the christmas atlas are unloaded here.
     */
    public void unloadTextures() {
        try {
            // An exception stops the loop early, but the atlases below are still unloaded.
            for (ITexture texture : clearList) {
                Constants.defaultEngine.getTextureManager().unloadTexture(
                        texture);
            }
        } catch (Exception ignored) {
        }

        if (sidesAtlas != null) {
            Constants.defaultEngine.getTextureManager().unloadTexture(
                    sidesAtlas);
        }
        if (extraSidesAtlas != null) {
            Constants.defaultEngine.getTextureManager().unloadTexture(
                    extraSidesAtlas);
        }
        if (xmasAtlas != null) {
            Constants.defaultEngine.getTextureManager().unloadTexture(xmasAtlas);
        }

        clearList = new ArrayList<ITexture>();
        // Resetting clears the factory's asset base path, which is why each lazy atlas builder
        // sets it again before loading.
        BitmapTextureAtlasTextureRegionFactory.reset();
    }

    /**
     * Called on the main thread after the ad pacing in onPostExecute. It marks the room loaded.
     */
    protected void runRoom() {
        isRoomLoaded = true;
    }

    /**
     * The first step of loading, run on the engine update thread before the inventory and overlay
     * are set up.
     */
    protected void initRoom() {
        for (UnseenButton button : buttons) {
            attachAndRegisterTouch(button);
        }
    }

    public boolean isLoaded() {
        return isRoomLoaded;
    }

    protected void dropSelection() {
        mainScene.getInventory().dropSelection();
    }

    protected void checkTheCodeContains() {
        // A substring match: clickedData "31415" contains the code "141" and opens the doors. Both
        // strings must be non-null.
        if (clickedData.contains(code)) {
            openDoors();
        }
    }

    protected void checkTheCodeEquals() {
        // Requires an exact match, so "31415" does not match "141".
        if (clickedData.equals(code)) {
            openDoors();
        }
    }

    protected void playClickSound() {
        SoundsEnum.playSound(SoundsEnum.CLICK);
    }

    protected void playSuccessSound() {
        SoundsEnum.playSound(SoundsEnum.SUCCESS);
    }

    public boolean isLevelComplete() {
        return isLevelComplete;
    }

    public void passLevel() {
        openDoors();
    }
}
