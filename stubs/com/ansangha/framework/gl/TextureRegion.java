// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.gl;

// A part of a texture, given in pixel coordinates (origin top-left of the image).
public class TextureRegion
{
    public final float u1;
    public final float v1;
    public final float u2;
    public final float v2;
    public final float width;
    public final float height;
    public final Texture texture;

    public TextureRegion(Texture texture, float x, float y, float width, float height)
    {
        this.texture = texture;
        this.u1 = x / texture.width;
        this.v1 = y / texture.height;
        this.u2 = this.u1 + width / texture.width;
        this.v2 = this.v1 + height / texture.height;
        this.width = width;
        this.height = height;
    }
}
