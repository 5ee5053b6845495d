/*
 * Declares a key-press callback and a texture-unloading hook, both inherited by every GameScenes
 * stage.
 */
package com.velnenix.stages.scenes;

public interface IStageKeyListener {

	public void onKeyPressed();
    public void unloadTextures();

}
