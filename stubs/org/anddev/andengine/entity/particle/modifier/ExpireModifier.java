// Stand-in for AndEngine GLES1 (not the real engine): ends a particle after a lifetime.
package org.anddev.andengine.entity.particle.modifier;

public class ExpireModifier implements IParticleModifier {
    /**
     * The lifetime is ignored; AndEngine ends each particle after it.
     */
    public ExpireModifier(final float pLifeTime) {
    }
}
