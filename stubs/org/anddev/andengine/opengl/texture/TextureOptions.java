// Stand-in for AndEngine GLES1 (not the real engine): how a texture is filtered; nothing is drawn, so only the names stand.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions DEFAULT = new TextureOptions();
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
