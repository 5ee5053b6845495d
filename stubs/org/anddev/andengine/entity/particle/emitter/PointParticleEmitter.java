// Stand-in for AndEngine GLES1 (not the real engine): emits particles from a point.
package org.anddev.andengine.entity.particle.emitter;

public class PointParticleEmitter {
    /**
     * The centre is ignored; AndEngine emits from this point.
     */
    public PointParticleEmitter(final float pCenterX, final float pCenterY) {
    }
}
