// Stand-in for AndEngine GLES1 (not the real engine): turns a particle over time.
package org.anddev.andengine.entity.particle.modifier;

public class RotationModifier implements IParticleModifier {
    /**
     * Arguments are ignored; AndEngine turns particles over that time.
     */
    public RotationModifier(final float pFromTime, final float pToTime, final float pFromRotation, final float pToRotation) {
    }
}
