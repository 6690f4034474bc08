// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.gl;

public abstract class Font
{
    public abstract void drawText(SpriteBatcher batcher, String text, float x, float y, float size);
}
