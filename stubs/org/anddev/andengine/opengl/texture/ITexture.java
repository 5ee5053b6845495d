// Stand-in for AndEngine GLES1 (not the real engine): a texture; only its size is kept, no image is read.
package org.anddev.andengine.opengl.texture;

public interface ITexture {
    int getWidth();

    int getHeight();
}
