/*
 * Contract every stage built by GameScene meets, adding load, frame, door and master-key hooks to
 * key handling.
 */
package com.velnenix.stages.scenes;

import com.velnenix.stages.objects.shop.MasterKeyController;

public interface GameScenes extends IStageKeyListener {

    public boolean isLoaded();
    public void onEnterFrame();
    public void forceOpenDoors();
    public void showDoorsXL();
    public MasterKeyController getMasterKeyController();

}
