package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;

/**
 * Plain room: doors and background only, passed with the master key.
 */
public class Stage84 extends TopRoom {

	public Stage84(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		// The sides are set up first, and then TopRoom finishes the room.
		initSides();
		super.initRoom();
	}
}
