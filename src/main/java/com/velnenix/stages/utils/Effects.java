/*
 * Builds a red-tinted particle fountain at a fixed point. A point emitter feeds the particle
 * system, initializers set each particle's starting velocity and colour, and modifiers change its
 * colour, rotation and scale over its life.
 */
package com.velnenix.stages.utils;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Effects {

	/**
	 * Each call returns a new system that nothing here attaches to a scene. The texture region is
	 * the sprite drawn for every particle.
	 */
	public static ParticleSystem createParticleSystem(TextureRegion particleTextureRegion){
        PointParticleEmitter particleEmitter = new PointParticleEmitter(200, 300);
        ParticleSystem particleSystem = new ParticleSystem(particleEmitter, 10, 4, 100, particleTextureRegion);    

        // Horizontal speed is spread between -10 and 10, while vertical speed is fixed at -40. In
        // AndEngine's y-down screen space this makes particles rise, with a slight sideways
        // scatter.
        particleSystem.addParticleInitializer(new VelocityInitializer(-10, 10, -40 ,-40));
        particleSystem.addParticleInitializer(new ColorInitializer(1.0f, 0.3f, 0.3f));

        particleSystem.addParticleModifier(new ColorModifier(0.0f, 5.0f, 1.0f, 0.2f, 0.3f, 0.0f, 0.3f, 1.0f));
        particleSystem.addParticleModifier(new RotationModifier(0, 5, 0, 180 ));
        particleSystem.addParticleModifier(new ScaleModifier(0.0f, 5.0f, 0.3f, 1.0f));
        particleSystem.addParticleInitializer(new ExpireModifier(3));

        return particleSystem;
	}
}
