// Stand-in for AndEngine GLES1 (not the real engine): a particle system; it keeps its emitter, initializers and modifiers and emits nothing.
package org.anddev.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ParticleSystem extends Entity {
    private final PointParticleEmitter mParticleEmitter;
    private final List<IParticleInitializer> mParticleInitializers = new ArrayList<IParticleInitializer>();
    private final List<IParticleModifier> mParticleModifiers = new ArrayList<IParticleModifier>();

    public ParticleSystem(final PointParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum,
                          final int pParticlesMaximum, final TextureRegion pTextureRegion) {
        // The rates, maximum and texture region are ignored here; AndEngine spawns particles of
        // that region at a rate between the two bounds, up to the maximum.
        mParticleEmitter = pParticleEmitter;
    }

    public void addParticleInitializer(final IParticleInitializer pParticleInitializer) {
        mParticleInitializers.add(pParticleInitializer);
    }

    public void addParticleModifier(final IParticleModifier pParticleModifier) {
        mParticleModifiers.add(pParticleModifier);
    }
}
