// Stand-in for AndEngine GLES1 (not the real engine): sets a new particle up.
package org.anddev.andengine.entity.particle.initializer;

public interface IParticleInitializer {
}
