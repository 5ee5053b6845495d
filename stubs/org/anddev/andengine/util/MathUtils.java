// Stand-in for AndEngine GLES1 (not the real engine): random numbers.
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {
    private static final Random RANDOM = new Random();

    /** A whole number from pMin to pMax, both included. */
    public static int random(final int pMin, final int pMax) {
        return pMin + RANDOM.nextInt(pMax - pMin + 1);
    }
}
