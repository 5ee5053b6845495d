// Stand-in for AndEngine GLES1 (not the real engine): horizontal text alignment.
package org.anddev.andengine.util;

public enum HorizontalAlign {
    LEFT, CENTER, RIGHT
}
