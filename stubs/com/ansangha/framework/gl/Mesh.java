// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.gl;

// Holds the vertices (x, y, z, u, v, nx, ny, nz per vertex); drawing is a no-op.
public class Mesh
{
    public static final int FLOATS_PER_VERTEX = 8;

    public final float[] vertices;
    public int vertexCount;

    public Mesh(float[] vertices, int vertexCount)
    {
        this.vertices = vertices;
        this.vertexCount = vertexCount;
    }

    public void draw()
    {
    }

    public void reload()
    {
    }

    public void dispose()
    {
    }
}
