/*
 * Owns the key button, the confirmation popup and the shop, attaching all three as children and
 * routing touches for them. Touches are handled in handleAreaTouch and handleSceneTouch rather
 * than in onAreaTouched, which returns false. A down press on the visible button calls
 * showRewardVideo on the default context, and while the shop or popup is open each touch is
 * reported as consumed. The button's position depends on the current level, and its visibility
 * depends on IS_XMAS_LEVELS.
 */
package com.velnenix.stages.objects.shop;

import android.graphics.PointF;

import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;

import java.util.HashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class MasterKeyController extends Entity implements Scene.ITouchArea {

	private final TopRoom room;
    private MasterKeyStorage masterKeyStorage;
	
	private static final int zIndex = 11000;
	
	private MasterKeyButton masterKeyButton;
	private MasterKeyConfirmPopup masterKeyConfirmPopup;
	private MasterKeyShop masterKeyShop;

    /**
     * Unscaled coordinates, passed through StagePosition like the default position set in the
     * constructor.
     */
    private PointF masterKeyDownPosition = new PointF(390, 509);

    // levels on which the master key button is moved down
    private HashMap<Integer, Boolean> numberOfDownLevels =  new HashMap<Integer, Boolean>() {
        {
            put(5, true);
            put(37, true);
            put(85, true);
            put(94, true);
            put(98, true);
            put(116, true);
            put(122, true);
            put(140, true);
            put(150, true);
            put(161, true);
        }
    };

	public MasterKeyController(TopRoom room) {
		super();
		this.room = room;

        masterKeyStorage = MasterKeyStorage.getInstance();

		masterKeyButton = new MasterKeyButton(room);
		masterKeyButton.setPosition(StagePosition.applyH(389), StagePosition.applyV(-4));
        masterKeyButton.setKeysCounter(masterKeyStorage.getKeysNumber());

        // Keys are compared with CURRENT_LEVEL + 1, so a CURRENT_LEVEL of 4 matches entry 5 and
        // moves the button down.
        if (numberOfDownLevels.containsKey(Constants.CURRENT_LEVEL + 1)) {
            moveMasterKeyButtonDown();
        }
		attachChild(masterKeyButton);
		
		masterKeyConfirmPopup = new MasterKeyConfirmPopup(room);
		attachChild(masterKeyConfirmPopup);
		
		masterKeyShop = new MasterKeyShop(room);
		attachChild(masterKeyShop);
		
		this.setZIndex(zIndex);
	}

	public boolean handleAreaTouch(TouchEvent event) {
		if (event.isActionDown()) {
			if (masterKeyButton.contains(event.getX(), event.getY())) {
				// A hidden button does not react; the press then falls through to the open-state
				// check below.
				if (masterKeyButton.isVisible()) {
					Constants.defaultContext.showRewardVideo();
					return true;
				}
			}
		}
		
		// Any touch, inside the overlays or not, is swallowed while either overlay is open.
		if (masterKeyShop.isOpen() ||
			masterKeyConfirmPopup.isOpen())
		{
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float x, float y) {
		return false;
	}

	@Override
	public boolean contains(float x, float y) {
		// The shop's hit test uses its full-screen background, so this check is true across the
		// whole camera area even when the shop is closed.
		return masterKeyButton.contains(x, y) || masterKeyShop.contains(x, y);
	}

    public void moveMasterKeyButtonDown() {
        masterKeyButton.setPosition(StagePosition.applyH(masterKeyDownPosition.x), StagePosition.applyV(masterKeyDownPosition.y));
    }

    public void setVisibleState(boolean isVisible) {
        if (Constants.IS_XMAS_LEVELS) {
            masterKeyButton.setVisible(false);
        } else {
            masterKeyButton.setVisible(isVisible);
        }
    }

	public MasterKeyShop getMasterKeyShop() {
		return masterKeyShop;
	}

	public boolean handleSceneTouch(TouchEvent event) {
		if (masterKeyShop.isOpen() || masterKeyConfirmPopup.isOpen()) {
			return true;
		}
		return false;
	}
	
	
}
