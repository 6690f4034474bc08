// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.gl;

import com.ansangha.framework.impl.GLGraphics;

// Fills a vertex array (x, y, u, v per vertex, 4 vertices per sprite) and counts the
// sprites; submitting to the stand-in GL does nothing.
public class SpriteBatcher
{
    private static final int FLOATS_PER_SPRITE = 16;

    private final GLGraphics glGraphics;
    private final int maxSprites;
    public final float[] verticesBuffer;
    private int bufferIndex;
    private int numSprites;
    private int batchSprites;
    private Texture texture;
    public int spritesDrawn;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites)
    {
        this.glGraphics = glGraphics;
        this.maxSprites = maxSprites;
        this.verticesBuffer = new float[maxSprites * FLOATS_PER_SPRITE];
    }

    public void beginBatch(Texture texture)
    {
        this.texture = texture;
        if (texture != null)
        {
            texture.bind();
        }
        bufferIndex = 0;
        numSprites = 0;
        batchSprites = 0;
    }

    public void endBatch()
    {
        submit();
        spritesDrawn = batchSprites;
    }

    private void submit()
    {
        // No GL: the filled vertices are simply dropped.
        batchSprites += numSprites;
        bufferIndex = 0;
        numSprites = 0;
    }

    public void drawSprite(float x, float y, float width, float height, TextureRegion region)
    {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float x1 = x - halfWidth;
        float y1 = y - halfHeight;
        float x2 = x + halfWidth;
        float y2 = y + halfHeight;

        ensureRoom();
        put(x1, y1, region.u1, region.v2);
        put(x2, y1, region.u2, region.v2);
        put(x2, y2, region.u2, region.v1);
        put(x1, y2, region.u1, region.v1);
        numSprites++;
    }

    public void drawSprite(float x, float y, float width, float height, float angle,
            TextureRegion region)
    {
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);

        float x1 = -halfWidth * cos - (-halfHeight) * sin;
        float y1 = -halfWidth * sin + (-halfHeight) * cos;
        float x2 = halfWidth * cos - (-halfHeight) * sin;
        float y2 = halfWidth * sin + (-halfHeight) * cos;
        float x3 = halfWidth * cos - halfHeight * sin;
        float y3 = halfWidth * sin + halfHeight * cos;
        float x4 = -halfWidth * cos - halfHeight * sin;
        float y4 = -halfWidth * sin + halfHeight * cos;

        ensureRoom();
        put(x + x1, y + y1, region.u1, region.v2);
        put(x + x2, y + y2, region.u2, region.v2);
        put(x + x3, y + y3, region.u2, region.v1);
        put(x + x4, y + y4, region.u1, region.v1);
        numSprites++;
    }

    private void ensureRoom()
    {
        if (numSprites >= maxSprites)
        {
            submit();
        }
    }

    private void put(float x, float y, float u, float v)
    {
        verticesBuffer[bufferIndex++] = x;
        verticesBuffer[bufferIndex++] = y;
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
    }
}
