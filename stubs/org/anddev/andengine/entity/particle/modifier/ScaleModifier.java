// Stand-in for AndEngine GLES1 (not the real engine): scales a particle over time.
package org.anddev.andengine.entity.particle.modifier;

public class ScaleModifier implements IParticleModifier {
    /**
     * Arguments are ignored; AndEngine scales particles over that time.
     */
    public ScaleModifier(final float pFromTime, final float pToTime, final float pFromScale, final float pToScale) {
    }
}
