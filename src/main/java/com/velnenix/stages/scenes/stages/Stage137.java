/*
 * Runs a Tower of Hanoi–style puzzle: four disks start on the first of three stems and must end on
 * the third, moved one top disk at a time. Each Stem keeps its disks in a list whose last element
 * is the top. Each disk's objData holds its rank, from "4" for the bottom disk to "1" for the top.
 * The first tap on a stem selects it as the source, a second tap on the same stem cancels, and a
 * tap on another stem moves the source's top disk there only if that disk ranks lower than the
 * target's top. The doors open once the third stem holds four disks.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage137 extends TopRoom {

    private static final String TAG = "Stage137";

    private ArrayList<Stem> stems;
    /**
     * Index of the selected source stem, or -1 when none is selected.
     */
    private int currentStem = -1;

    public Stage137(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        oldDoorX = 118;
        oldDoorY = 170;

        // Only the first stem uses this region directly; the other two get deepCopy() instances,
        // so each stem sprite has its own TextureRegion object.
        final TextureRegion stemTexture = getSkin("stage137/stem.png", 128, 256);

        stems = new ArrayList<Stem>() {{
            TextureRegion disk1 = getSkin("stage137/disk1.png", 128, 32);
            TextureRegion disk2 = getSkin("stage137/disk2.png", 128, 32);
            TextureRegion disk3 = getSkin("stage137/disk3.png", 128, 32);
            TextureRegion disk4 = getSkin("stage137/disk4.png", 128, 32);
            // Stem 0 starts with all four disks; stems 1 and 2 start empty.
            add(new Stem(0, stemTexture, disk1, disk2, disk3, disk4, getDepth()));
            add(new Stem(1, stemTexture.deepCopy(), getDepth()));
            add(new Stem(2, stemTexture.deepCopy(), getDepth()));
        }};

        for (Stem stem : stems) {
            attachAndRegisterTouch(stem.getStem());
            // Only stem 0 has disks here, so these are the only disk sprites attached; later moves
            // just reposition them.
            for (int i = 0; i < stem.getSize(); i++) {
                attachChild(stem.getDisk(i));
            }
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        try {
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
                for (int i = 0; i < stems.size(); i++) {
                    if (stems.get(i).getStem().equals(pTouchArea)) {
                        // With no selection, this stem becomes the source, even if it is empty.
                        if (currentStem == -1) {
                            currentStem = i;
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        } else if (currentStem == i) {
                            currentStem = -1;
                            SoundsEnum.playSound(SoundsEnum.EGG_CLICK);
                        } else {
                            // 10 marks an empty stem
                            int currentTop = 10;
                            if (stems.get(currentStem).getSize() > 0)
                                currentTop = Integer.parseInt(stems.get(currentStem).getLastDisk().getObjData());
                            int targetTop = 10;
                            if (stems.get(i).getSize() > 0)
                                targetTop = Integer.parseInt(stems.get(i).getLastDisk().getObjData());
                            // A move needs a non-empty source whose top rank is lower than the
                            // target's; an empty target counts as 10, so any disk fits. Example:
                            // source top "1" onto target top "3" moves, while "2" onto "1" is
                            // refused and the source stays selected.
                            if (currentTop < targetTop && currentTop != 10) {
                                StageSprite disk = stems.get(currentStem).getLastDisk();
                                // The disk leaves the source list before addDisk places it, so it
                                // is never counted on both stems.
                                stems.get(currentStem).deleteLastDisk();
                                stems.get(i).addDisk(disk);
                                currentStem = -1;
                                SoundsEnum.playSound(SoundsEnum.EGG_CLICK);
                            }
                        }
                        // Checked after every stem tap. Because the move rule keeps lower ranks
                        // above higher ones, four disks on stem 2 are stacked in order.
                        if (stems.get(2).getSize() == 4) {
                            openDoors();
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            ;
        }
        return false;
    }

    /**
     * One stem sprite plus the disks on it, bottom first; all positions derive from stemX and
     * downY.
     */
    private class Stem {
        private final String TAG = Stem.class.getSimpleName();
        private StageSprite stem;
        private ArrayList<StageSprite> disks;
        /**
         * Fixed X positions of the three stems; downY is the bottom disk slot, and each slot above
         * it is 26 higher.
         */
        private float stemp1X = 52;
        private float stemp2X = 195;
        private float stemp3X = 337;
        private float downY = 559;
        private int zIndex;
        private TextureRegion disk1;
        private TextureRegion disk2;
        private TextureRegion disk3;
        private TextureRegion disk4;
        private float stemX;

        public Stem(int stemNumber, TextureRegion stemTr, TextureRegion disk1, TextureRegion disk2,
                    TextureRegion disk3, TextureRegion disk4, int zIndex) {
            // Stem numbers other than 0, 1 or 2 fall back to the first position.
            this.stemX = stemNumber == 0 ? stemp1X : (stemNumber == 1 ? stemp2X : (stemNumber == 2 ? stemp3X : stemp1X));
            this.zIndex = zIndex;
            this.disk1 = disk1;
            this.disk2 = disk2;
            this.disk3 = disk3;
            this.disk4 = disk4;
            this.stem = new StageSprite(stemX, 463, 89, 130, stemTr, this.zIndex);
            this.disks = new ArrayList<StageSprite>() {{
                // Disks sit 19 left of the stem, stacked 26 apart upward from downY, with
                // z-indexes from zIndex + 3 upward so that upper disks draw over lower ones.
                add(new StageSprite(stemX - 19, downY, 125, 26, Stem.this.disk1, Stem.this.zIndex + 3).setObjData("4"));
                add(new StageSprite(stemX - 19, downY - 26, 125, 26, Stem.this.disk2, Stem.this.zIndex + 4).setObjData("3"));
                add(new StageSprite(stemX - 19, downY - 52, 125, 26, Stem.this.disk3, Stem.this.zIndex + 5).setObjData("2"));
                add(new StageSprite(stemX - 19, downY - 78, 125, 26, Stem.this.disk4, Stem.this.zIndex + 6).setObjData("1"));
            }};
        }

        public Stem(int stemNumber, TextureRegion stemTr, int zIndex) {
            this.stemX = stemNumber == 0 ? stemp1X : (stemNumber == 1 ? stemp2X : (stemNumber == 2 ? stemp3X : stemp1X));
            this.zIndex = zIndex;
            this.stem = new StageSprite(stemX, 463, 89, 130, stemTr, this.zIndex);
            this.disks = new ArrayList<StageSprite>();
        }

        public StageSprite getStem() {
            return stem;
        }

        /**
         * No bounds check; callers pass indexes below getSize().
         */
        public StageSprite getDisk(int number) {
            return disks.get(number);
        }

        public void deleteLastDisk() {
            if (disks.size() > 0) disks.remove(disks.size() - 1);
        }

        /**
         * Returns null for an empty stem; onAreaTouched checks getSize() before calling.
         */
        public StageSprite getLastDisk() {
            if (disks.size() > 0) return disks.get(disks.size() - 1);
            return null;
        }

        public void addDisk(StageSprite disk) {
            disks.add(disk);
            // Puts the disk in the slot for its new index, through StagePosition: with one disk
            // already there, the new one goes to downY - 26. Its z-index becomes zIndex plus the
            // new count, so it draws over the disk below, and sortChildren applies the change.
            disks.get(disks.size() - 1).setPosition(StagePosition.applyH(stemX - 19), StagePosition.applyV(downY - (disks.size() - 1) * 26));
            disks.get(disks.size() - 1).setZIndex(zIndex + disks.size());
            mainScene.sortChildren();
        }

        public int getSize() {
            return disks.size();
        }
    }
}
