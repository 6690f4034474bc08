// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.gl;

// Stand-in layout: glyphs for ASCII 32..127 in a 16 x 6 grid over the bottom-left
// 512 x 192 pixels of the texture.
public class TextureFont extends Font
{
    private static final int FIRST_CHAR = 32;
    private static final int LAST_CHAR = 127;
    private static final int COLUMNS = 16;
    private static final int ROWS = 6;
    private static final float GRID_WIDTH = 512;
    private static final float GRID_HEIGHT = 192;

    public final Texture texture;
    public final TextureRegion[] glyphs = new TextureRegion[LAST_CHAR - FIRST_CHAR + 1];

    public TextureFont(Texture texture)
    {
        this.texture = texture;
        float glyphWidth = GRID_WIDTH / COLUMNS;
        float glyphHeight = GRID_HEIGHT / ROWS;
        float top = texture.height - GRID_HEIGHT;
        for (int i = 0; i < glyphs.length; i++)
        {
            int column = i % COLUMNS;
            int row = i / COLUMNS;
            glyphs[i] = new TextureRegion(texture, column * glyphWidth, top + row * glyphHeight,
                    glyphWidth, glyphHeight);
        }
    }

    // x, y is the centre of the first glyph; each glyph is size high and size * 0.6 wide.
    @Override
    public void drawText(SpriteBatcher batcher, String text, float x, float y, float size)
    {
        float glyphWidth = size * 0.6f;
        for (int i = 0; i < text.length(); i++)
        {
            int c = text.charAt(i);
            if (c < FIRST_CHAR || c > LAST_CHAR)
            {
                continue;
            }
            batcher.drawSprite(x, y, glyphWidth, size, glyphs[c - FIRST_CHAR]);
            x += glyphWidth;
        }
    }
}
