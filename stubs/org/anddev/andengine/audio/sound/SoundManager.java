// Stand-in for AndEngine GLES1 (not the real engine): the engine's sound manager.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
