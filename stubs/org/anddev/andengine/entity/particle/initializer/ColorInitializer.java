// Stand-in for AndEngine GLES1 (not the real engine): gives a particle its colour.
package org.anddev.andengine.entity.particle.initializer;

public class ColorInitializer implements IParticleInitializer {
    /**
     * The colour is ignored; AndEngine gives it to each new particle.
     */
    public ColorInitializer(final float pRed, final float pGreen, final float pBlue) {
    }
}
