// Stand-in for AndEngine GLES1 (not the real engine): the engine's music manager.
package org.anddev.andengine.audio.music;

public class MusicManager {
}
