// Stand-in for AndEngine GLES1 (not the real engine): vertical text alignment.
package org.anddev.andengine.util;

public enum VerticalAlign {
    TOP, CENTER, BOTTOM
}
