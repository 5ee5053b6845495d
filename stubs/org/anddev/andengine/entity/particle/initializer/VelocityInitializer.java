// Stand-in for AndEngine GLES1 (not the real engine): gives a particle a speed.
package org.anddev.andengine.entity.particle.initializer;

public class VelocityInitializer implements IParticleInitializer {
    /**
     * The ranges are ignored; AndEngine gives each particle a velocity within them.
     */
    public VelocityInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY) {
    }
}
