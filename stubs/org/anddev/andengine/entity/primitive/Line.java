// Stand-in for AndEngine GLES1 (not the real engine): a line from (x1, y1) to (x2, y2); its box spans the two ends.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape {
    /**
     * The line width is ignored here; AndEngine keeps it for drawing.
     */
    public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth) {
        super(pX1, pY1, pX2 - pX1, pY2 - pY1);
    }

    public float getX1() { return getX(); }

    public float getY1() { return getY(); }

    public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
        super.setPosition(pX1, pY1);
        setSize(pX2 - pX1, pY2 - pY1);
    }
}
