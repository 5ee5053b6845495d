/*
 * Hosts the single playable scene and swaps the level shown inside it. A stage class is picked by
 * index from one of two ordered lists and built by reflection. A per-frame handler watches shared
 * flags: a completed level advances the index in the active list, a refresh request rebuilds the
 * same level, and otherwise the current stage's onEnterFrame runs once it reports loaded. Every
 * rebuild goes through createLevel, which wipes children, touch areas and handlers, re-registers
 * the frame handler, publishes the new stage to Constants.currentStage and records progress
 * through Saver. The Inventory is created once and is not replaced on level changes.
 */
package com.velnenix.stages.scenes;

import com.velnenix.stages.objects.Inventory;
import com.velnenix.stages.scenes.stages.Stage1;
import com.velnenix.stages.scenes.stages.Stage10;
import com.velnenix.stages.scenes.stages.Stage100;
import com.velnenix.stages.scenes.stages.Stage101;
import com.velnenix.stages.scenes.stages.Stage102;
import com.velnenix.stages.scenes.stages.Stage103;
import com.velnenix.stages.scenes.stages.Stage104;
import com.velnenix.stages.scenes.stages.Stage105;
import com.velnenix.stages.scenes.stages.Stage106;
import com.velnenix.stages.scenes.stages.Stage107;
import com.velnenix.stages.scenes.stages.Stage108;
import com.velnenix.stages.scenes.stages.Stage109;
import com.velnenix.stages.scenes.stages.Stage11;
import com.velnenix.stages.scenes.stages.Stage110;
import com.velnenix.stages.scenes.stages.Stage111;
import com.velnenix.stages.scenes.stages.Stage112;
import com.velnenix.stages.scenes.stages.Stage113;
import com.velnenix.stages.scenes.stages.Stage114;
import com.velnenix.stages.scenes.stages.Stage115;
import com.velnenix.stages.scenes.stages.Stage116;
import com.velnenix.stages.scenes.stages.Stage117;
import com.velnenix.stages.scenes.stages.Stage118;
import com.velnenix.stages.scenes.stages.Stage119;
import com.velnenix.stages.scenes.stages.Stage12;
import com.velnenix.stages.scenes.stages.Stage120;
import com.velnenix.stages.scenes.stages.Stage121;
import com.velnenix.stages.scenes.stages.Stage122;
import com.velnenix.stages.scenes.stages.Stage123;
import com.velnenix.stages.scenes.stages.Stage124;
import com.velnenix.stages.scenes.stages.Stage125;
import com.velnenix.stages.scenes.stages.Stage126;
import com.velnenix.stages.scenes.stages.Stage127;
import com.velnenix.stages.scenes.stages.Stage128;
import com.velnenix.stages.scenes.stages.Stage129;
import com.velnenix.stages.scenes.stages.Stage13;
import com.velnenix.stages.scenes.stages.Stage130;
import com.velnenix.stages.scenes.stages.Stage131;
import com.velnenix.stages.scenes.stages.Stage132;
import com.velnenix.stages.scenes.stages.Stage133;
import com.velnenix.stages.scenes.stages.Stage134;
import com.velnenix.stages.scenes.stages.Stage135;
import com.velnenix.stages.scenes.stages.Stage136;
import com.velnenix.stages.scenes.stages.Stage137;
import com.velnenix.stages.scenes.stages.Stage138;
import com.velnenix.stages.scenes.stages.Stage139;
import com.velnenix.stages.scenes.stages.Stage14;
import com.velnenix.stages.scenes.stages.Stage140;
import com.velnenix.stages.scenes.stages.Stage141;
import com.velnenix.stages.scenes.stages.Stage142;
import com.velnenix.stages.scenes.stages.Stage143;
import com.velnenix.stages.scenes.stages.Stage144;
import com.velnenix.stages.scenes.stages.Stage145;
import com.velnenix.stages.scenes.stages.Stage146;
import com.velnenix.stages.scenes.stages.Stage147;
import com.velnenix.stages.scenes.stages.Stage148;
import com.velnenix.stages.scenes.stages.Stage149;
import com.velnenix.stages.scenes.stages.Stage15;
import com.velnenix.stages.scenes.stages.Stage150;
import com.velnenix.stages.scenes.stages.Stage151;
import com.velnenix.stages.scenes.stages.Stage152;
import com.velnenix.stages.scenes.stages.Stage153;
import com.velnenix.stages.scenes.stages.Stage154;
import com.velnenix.stages.scenes.stages.Stage155;
import com.velnenix.stages.scenes.stages.Stage156;
import com.velnenix.stages.scenes.stages.Stage157;
import com.velnenix.stages.scenes.stages.Stage158;
import com.velnenix.stages.scenes.stages.Stage159;
import com.velnenix.stages.scenes.stages.Stage16;
import com.velnenix.stages.scenes.stages.Stage160;
import com.velnenix.stages.scenes.stages.Stage161;
import com.velnenix.stages.scenes.stages.Stage17;
import com.velnenix.stages.scenes.stages.Stage18;
import com.velnenix.stages.scenes.stages.Stage19;
import com.velnenix.stages.scenes.stages.Stage2;
import com.velnenix.stages.scenes.stages.Stage20;
import com.velnenix.stages.scenes.stages.Stage21;
import com.velnenix.stages.scenes.stages.Stage22;
import com.velnenix.stages.scenes.stages.Stage23;
import com.velnenix.stages.scenes.stages.Stage24;
import com.velnenix.stages.scenes.stages.Stage25;
import com.velnenix.stages.scenes.stages.Stage26;
import com.velnenix.stages.scenes.stages.Stage27;
import com.velnenix.stages.scenes.stages.Stage28;
import com.velnenix.stages.scenes.stages.Stage29;
import com.velnenix.stages.scenes.stages.Stage3;
import com.velnenix.stages.scenes.stages.Stage30;
import com.velnenix.stages.scenes.stages.Stage31;
import com.velnenix.stages.scenes.stages.Stage32;
import com.velnenix.stages.scenes.stages.Stage33;
import com.velnenix.stages.scenes.stages.Stage34;
import com.velnenix.stages.scenes.stages.Stage35;
import com.velnenix.stages.scenes.stages.Stage36;
import com.velnenix.stages.scenes.stages.Stage37;
import com.velnenix.stages.scenes.stages.Stage38;
import com.velnenix.stages.scenes.stages.Stage39;
import com.velnenix.stages.scenes.stages.Stage4;
import com.velnenix.stages.scenes.stages.Stage40;
import com.velnenix.stages.scenes.stages.Stage41;
import com.velnenix.stages.scenes.stages.Stage42;
import com.velnenix.stages.scenes.stages.Stage43;
import com.velnenix.stages.scenes.stages.Stage44;
import com.velnenix.stages.scenes.stages.Stage45;
import com.velnenix.stages.scenes.stages.Stage46;
import com.velnenix.stages.scenes.stages.Stage47;
import com.velnenix.stages.scenes.stages.Stage48;
import com.velnenix.stages.scenes.stages.Stage49;
import com.velnenix.stages.scenes.stages.Stage5;
import com.velnenix.stages.scenes.stages.Stage50;
import com.velnenix.stages.scenes.stages.Stage51;
import com.velnenix.stages.scenes.stages.Stage52;
import com.velnenix.stages.scenes.stages.Stage53;
import com.velnenix.stages.scenes.stages.Stage54;
import com.velnenix.stages.scenes.stages.Stage55;
import com.velnenix.stages.scenes.stages.Stage56;
import com.velnenix.stages.scenes.stages.Stage57;
import com.velnenix.stages.scenes.stages.Stage58;
import com.velnenix.stages.scenes.stages.Stage59;
import com.velnenix.stages.scenes.stages.Stage6;
import com.velnenix.stages.scenes.stages.Stage60;
import com.velnenix.stages.scenes.stages.Stage61;
import com.velnenix.stages.scenes.stages.Stage62;
import com.velnenix.stages.scenes.stages.Stage63;
import com.velnenix.stages.scenes.stages.Stage64;
import com.velnenix.stages.scenes.stages.Stage65;
import com.velnenix.stages.scenes.stages.Stage66;
import com.velnenix.stages.scenes.stages.Stage67;
import com.velnenix.stages.scenes.stages.Stage68;
import com.velnenix.stages.scenes.stages.Stage69;
import com.velnenix.stages.scenes.stages.Stage7;
import com.velnenix.stages.scenes.stages.Stage70;
import com.velnenix.stages.scenes.stages.Stage71;
import com.velnenix.stages.scenes.stages.Stage72;
import com.velnenix.stages.scenes.stages.Stage73;
import com.velnenix.stages.scenes.stages.Stage74;
import com.velnenix.stages.scenes.stages.Stage75;
import com.velnenix.stages.scenes.stages.Stage76;
import com.velnenix.stages.scenes.stages.Stage77;
import com.velnenix.stages.scenes.stages.Stage78;
import com.velnenix.stages.scenes.stages.Stage79;
import com.velnenix.stages.scenes.stages.Stage8;
import com.velnenix.stages.scenes.stages.Stage80;
import com.velnenix.stages.scenes.stages.Stage81;
import com.velnenix.stages.scenes.stages.Stage82;
import com.velnenix.stages.scenes.stages.Stage83;
import com.velnenix.stages.scenes.stages.Stage84;
import com.velnenix.stages.scenes.stages.Stage85;
import com.velnenix.stages.scenes.stages.Stage86;
import com.velnenix.stages.scenes.stages.Stage87;
import com.velnenix.stages.scenes.stages.Stage88;
import com.velnenix.stages.scenes.stages.Stage89;
import com.velnenix.stages.scenes.stages.Stage9;
import com.velnenix.stages.scenes.stages.Stage90;
import com.velnenix.stages.scenes.stages.Stage91;
import com.velnenix.stages.scenes.stages.Stage92;
import com.velnenix.stages.scenes.stages.Stage93;
import com.velnenix.stages.scenes.stages.Stage94;
import com.velnenix.stages.scenes.stages.Stage95;
import com.velnenix.stages.scenes.stages.Stage96;
import com.velnenix.stages.scenes.stages.Stage97;
import com.velnenix.stages.scenes.stages.Stage98;
import com.velnenix.stages.scenes.stages.Stage99;
import com.velnenix.stages.scenes.xmas.Xmas1;
import com.velnenix.stages.scenes.xmas.Xmas2;
import com.velnenix.stages.scenes.xmas.Xmas3;
import com.velnenix.stages.scenes.xmas.Xmas4;
import com.velnenix.stages.scenes.xmas.Xmas5;
import com.velnenix.stages.utils.Saver;
import com.velnenix.stages.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;

import static com.velnenix.stages.vo.Constants.*;

public class GameScene extends Scene {
	private static final String TAG = "GameScene";

	/**
	 * The stage built by the last createLevel; only its onEnterFrame is driven, and only after its
	 * isLoaded returns true.
	 */
	private GameScenes currentStage;
    /**
     * Ordered regular levels: index 0 is Stage1 and index 160 is Stage161, so CURRENT_LEVEL is a
     * zero-based index into these 161 entries. Each class needs a public constructor taking a
     * GameScene, because createLevel looks it up with getConstructor(GameScene.class); a missing
     * one fails only when that level is built.
     */
    private ArrayList<Class> scenes = new ArrayList<Class>(){{
        this.add(Stage1.class); this.add(Stage2.class); this.add(Stage3.class); this.add(Stage4.class); this.add(Stage5.class);
        this.add(Stage6.class); this.add(Stage7.class); this.add(Stage8.class); this.add(Stage9.class); this.add(Stage10.class);
        this.add(Stage11.class); this.add(Stage12.class); this.add(Stage13.class); this.add(Stage14.class); this.add(Stage15.class);
        this.add(Stage16.class); this.add(Stage17.class); this.add(Stage18.class); this.add(Stage19.class); this.add(Stage20.class);
        this.add(Stage21.class); this.add(Stage22.class); this.add(Stage23.class); this.add(Stage24.class); this.add(Stage25.class);
        this.add(Stage26.class); this.add(Stage27.class); this.add(Stage28.class); this.add(Stage29.class); this.add(Stage30.class);
        this.add(Stage31.class); this.add(Stage32.class); this.add(Stage33.class); this.add(Stage34.class); this.add(Stage35.class);
        this.add(Stage36.class); this.add(Stage37.class); this.add(Stage38.class); this.add(Stage39.class); this.add(Stage40.class);
        this.add(Stage41.class); this.add(Stage42.class); this.add(Stage43.class); this.add(Stage44.class); this.add(Stage45.class);
        this.add(Stage46.class); this.add(Stage47.class); this.add(Stage48.class); this.add(Stage49.class); this.add(Stage50.class);
        this.add(Stage51.class); this.add(Stage52.class); this.add(Stage53.class); this.add(Stage54.class); this.add(Stage55.class);
        this.add(Stage56.class); this.add(Stage57.class); this.add(Stage58.class); this.add(Stage59.class); this.add(Stage60.class);
        this.add(Stage61.class); this.add(Stage62.class); this.add(Stage63.class); this.add(Stage64.class); this.add(Stage65.class);
        this.add(Stage66.class); this.add(Stage67.class); this.add(Stage68.class); this.add(Stage69.class); this.add(Stage70.class);
        this.add(Stage71.class); this.add(Stage72.class); this.add(Stage73.class); this.add(Stage74.class); this.add(Stage75.class);
        this.add(Stage76.class); this.add(Stage77.class); this.add(Stage78.class); this.add(Stage79.class); this.add(Stage80.class);
        this.add(Stage81.class); this.add(Stage82.class); this.add(Stage83.class); this.add(Stage84.class); this.add(Stage85.class);
        this.add(Stage86.class); this.add(Stage87.class); this.add(Stage88.class); this.add(Stage89.class); this.add(Stage90.class);
        this.add(Stage91.class); this.add(Stage92.class); this.add(Stage93.class); this.add(Stage94.class); this.add(Stage95.class);
        this.add(Stage96.class); this.add(Stage97.class); this.add(Stage98.class); this.add(Stage99.class); this.add(Stage100.class);
        this.add(Stage101.class); this.add(Stage102.class); this.add(Stage103.class); this.add(Stage104.class); this.add(Stage105.class);
        this.add(Stage106.class); this.add(Stage107.class); this.add(Stage108.class); this.add(Stage109.class); this.add(Stage110.class);
        this.add(Stage111.class); this.add(Stage112.class); this.add(Stage113.class); this.add(Stage114.class); this.add(Stage115.class);
        this.add(Stage116.class); this.add(Stage117.class); this.add(Stage118.class); this.add(Stage119.class); this.add(Stage120.class);
        this.add(Stage121.class); this.add(Stage122.class); this.add(Stage123.class); this.add(Stage124.class); this.add(Stage125.class);
        this.add(Stage126.class); this.add(Stage127.class); this.add(Stage128.class); this.add(Stage129.class); this.add(Stage130.class);
        this.add(Stage131.class); this.add(Stage132.class); this.add(Stage133.class); this.add(Stage134.class); this.add(Stage135.class);
        this.add(Stage136.class); this.add(Stage137.class); this.add(Stage138.class); this.add(Stage139.class); this.add(Stage140.class);
        this.add(Stage141.class); this.add(Stage142.class); this.add(Stage143.class); this.add(Stage144.class); this.add(Stage145.class);
        this.add(Stage146.class); this.add(Stage147.class); this.add(Stage148.class); this.add(Stage149.class); this.add(Stage150.class);
        this.add(Stage151.class); this.add(Stage152.class); this.add(Stage153.class); this.add(Stage154.class); this.add(Stage155.class);
        this.add(Stage156.class); this.add(Stage157.class); this.add(Stage158.class); this.add(Stage159.class); this.add(Stage160.class);
        // The advance check in onUpdate compares against size()-1, so an entry appended here
        // becomes reachable with no other change.
        this.add(Stage161.class);
    }};

    /**
     * Separate ordered list used while IS_XMAS_LEVELS is set, indexed by XMAS_CURRENT_LEVEL from 0
     * (Xmas1) to 4 (Xmas5); the same constructor rule applies.
     */
    private ArrayList<Class> xmasScenes = new ArrayList<Class>() {{
            this.add(Xmas1.class);
            this.add(Xmas2.class);
            this.add(Xmas3.class);
            this.add(Xmas4.class);
            this.add(Xmas5.class);
    }};

    /**
     * Field initializers run before the constructor body, so this inventory and both lists already
     * exist when createLevel first runs; the Inventory receives this scene before its constructor
     * has finished.
     */
    private Inventory inventory = new Inventory(this);

	public GameScene() {
		// Builds the level named by the current flags at once, so a successfully constructed
		// GameScene already has a currentStage and a frame handler.
		createLevel();
	}

    /**
     * Registers the per-frame handler; it must be registered again on every rebuild because
     * createLevel first clears all update handlers.
     */
    private void registerGlobalUpdateHandler() {
        this.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Only the active list is advanced; the regular and xmas counters move
                // independently.
                if (IS_XMAS_LEVELS) {
                    // Advances only while a later entry exists: with 5 xmas stages,
                    // XMAS_CURRENT_LEVEL 3 becomes 4, but at 4 the check fails, so isLevelComplete
                    // stays true and the last stage is not rebuilt.
                    if (isLevelComplete && (XMAS_CURRENT_LEVEL < xmasScenes.size()-1)) {
                        // The flag is cleared before createLevel so the next frame does not
                        // advance a second time.
                        isLevelComplete = false;
                        XMAS_CURRENT_LEVEL++;
                        createLevel();
                    }
                }
                 else {
                    // Same rule for the 161 regular stages: index 159 advances to 160 (Stage161),
                    // while at 160 nothing happens and the flag remains set.
                    if (isLevelComplete && (CURRENT_LEVEL < scenes.size()-1)) {
                        isLevelComplete = false;
                        CURRENT_LEVEL++;
                        createLevel();
                    }
                }

                // Rebuilds the current index without advancing. It is checked after the advance,
                // so if both flags are set in one frame, createLevel runs twice: once for the next
                // level, then again for that same next level.
                if (isNeedRefresh) {
                    createLevel();
                    isNeedRefresh = false;
                }

                // The null check covers frames with no stage; frames before isLoaded returns true
                // are skipped for the stage, not queued.
                if (currentStage != null) {
                    if (currentStage.isLoaded()) {
                        currentStage.onEnterFrame();
                    }
                }
            }

            // The handler keeps no state of its own, so there is nothing to reset.
            @Override
            public void reset() {
            }
        });
    }

    /**
     * Returns the one Inventory made with this scene; createLevel never replaces it, so a caller
     * can hold it across levels.
     */
    public Inventory getInventory() {
        return inventory;
    }

	/**
	 * Tears down and rebuilds the whole scene for the active list and index; both the constructor
	 * and the frame handler call it.
	 */
	private void createLevel() {
		// Removing all children and touch areas drops the previous stage's entities so they are
		// neither drawn nor touchable under the new one.
		detachChildren();
		clearTouchAreas();
		// When called from onUpdate this also removes the handler that is currently running, hence
		// the re-registration right after.
		clearUpdateHandlers();

		registerGlobalUpdateHandler();

        // Picks the class by the active index and calls its GameScene constructor with this scene.
        // An index outside the list, a class without a public GameScene constructor, a constructor
        // that throws, or a class not implementing GameScenes all end in the catch below.
        try {
            if(IS_XMAS_LEVELS)
                currentStage = (GameScenes) xmasScenes
                        .get(XMAS_CURRENT_LEVEL).getConstructor(GameScene.class)
                        .newInstance(this);
            else
                currentStage = (GameScenes) scenes
                        .get(CURRENT_LEVEL).getConstructor(GameScene.class)
                        .newInstance(this);
        }
        catch (Exception e) {
            // Failures are rethrown unchecked, so a bad level aborts the constructor or the frame
            // rather than carrying on with currentStage still the old stage and its children
            // already gone.
            throw new RuntimeException(e);
        }

        // Published only after the stage constructor returns, so code running inside that
        // constructor still sees the previous stage in Constants.currentStage.
        Constants.currentStage = currentStage;


        // Regular stages record progress in two counters split at CHRISTMAS_STARTING_LEVEL, while
        // the xmas list keeps its own.
        if (!IS_XMAS_LEVELS) {
            // For levels at or above CHRISTMAS_STARTING_LEVEL, the progress compared is
            // CHRISTMAS_CURRENT_LEVEL, kept here in step with CURRENT_LEVEL.
            if (CURRENT_LEVEL >= CHRISTMAS_STARTING_LEVEL) {
                // Example: if CURRENT_LEVEL is CHRISTMAS_STARTING_LEVEL + 3,
                // CHRISTMAS_CURRENT_LEVEL becomes 3 and is saved only if above
                // CHRISTMAS_COMPLETED_LEVELS; replaying an earlier level saves nothing.
                CHRISTMAS_CURRENT_LEVEL = CURRENT_LEVEL - CHRISTMAS_STARTING_LEVEL;
                if (CHRISTMAS_CURRENT_LEVEL > CHRISTMAS_COMPLETED_LEVELS) {
                    // Saver runs before CHRISTMAS_COMPLETED_LEVELS is raised, so at the moment of
                    // the call that counter still holds the old value.
                    Saver.saveChristmasLastLevel();
                    CHRISTMAS_COMPLETED_LEVELS = CHRISTMAS_CURRENT_LEVEL;
                }
            } else {
                // Below the starting level the plain COMPLETED_LEVELS counter is used: reaching
                // index 12 with 11 recorded saves and records 12, while a replay of index 5
                // changes nothing.
                if (CURRENT_LEVEL > COMPLETED_LEVELS) {
                    Saver.saveLastLevel();
                    COMPLETED_LEVELS = CURRENT_LEVEL;
                }
            }
        } else {
            // Uses >= unlike the branches above, so returning to the highest xmas stage reached
            // (say 2 with 2 recorded) saves again; here the counter is raised before Saver is
            // called.
            if (XMAS_CURRENT_LEVEL >= XMAS_COMPLETED_LEVEL) {
                XMAS_COMPLETED_LEVEL = XMAS_CURRENT_LEVEL;
                Saver.saveXMASLevel();
            }

        }
	}

    /**
     * Delegates to the shared Inventory; the scene itself keeps no inventory state.
     */
    public void refineInventory() {
        inventory.refineInventory();
    }
}
