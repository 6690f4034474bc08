// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.gl;

import com.ansangha.framework.impl.GLGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Parses v, vt, vn and f lines of a Wavefront OBJ file; other lines are ignored.
public class ObjLoader
{
    private ObjLoader()
    {
    }

    public static Mesh load(GLGame game, String file)
    {
        try (InputStream in = game.getFileIO().readAsset(file))
        {
            return parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }
        catch (Exception e)
        {
            throw new RuntimeException("couldn't load '" + file + "'", e);
        }
    }

    private static Mesh parse(BufferedReader reader) throws IOException
    {
        List<float[]> positions = new ArrayList<float[]>();
        List<float[]> texCoords = new ArrayList<float[]>();
        List<float[]> normals = new ArrayList<float[]>();
        List<Float> out = new ArrayList<Float>();

        String line;
        int lineNumber = 0;
        while ((line = reader.readLine()) != null)
        {
            lineNumber++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            String[] tokens = line.split("\\s+");
            String kind = tokens[0];
            try
            {
                if (kind.equals("v"))
                {
                    positions.add(numbers(tokens, 3));
                }
                else if (kind.equals("vt"))
                {
                    texCoords.add(numbers(tokens, 2));
                }
                else if (kind.equals("vn"))
                {
                    normals.add(numbers(tokens, 3));
                }
                else if (kind.equals("f"))
                {
                    if (tokens.length < 4)
                    {
                        throw new IllegalArgumentException("face with fewer than 3 vertices");
                    }
                    float[][] corners = new float[tokens.length - 1][];
                    for (int i = 1; i < tokens.length; i++)
                    {
                        corners[i - 1] = corner(tokens[i], positions, texCoords, normals);
                    }
                    for (int i = 1; i + 1 < corners.length; i++)
                    {
                        add(out, corners[0]);
                        add(out, corners[i]);
                        add(out, corners[i + 1]);
                    }
                }
            }
            catch (RuntimeException e)
            {
                throw new IOException("bad line " + lineNumber + ": '" + line + "'", e);
            }
        }

        float[] vertices = new float[out.size()];
        for (int i = 0; i < vertices.length; i++)
        {
            vertices[i] = out.get(i);
        }
        return new Mesh(vertices, vertices.length / Mesh.FLOATS_PER_VERTEX);
    }

    private static float[] numbers(String[] tokens, int count)
    {
        if (tokens.length < count + 1)
        {
            throw new IllegalArgumentException("expected " + count + " numbers");
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++)
        {
            values[i] = Float.parseFloat(tokens[i + 1]);
        }
        return values;
    }

    // One face corner: "a", "a/b", "a//c" or "a/b/c"; returns x, y, z, u, v, nx, ny, nz.
    private static float[] corner(String token, List<float[]> positions, List<float[]> texCoords,
            List<float[]> normals)
    {
        String[] parts = token.split("/", -1);
        if (parts.length > 3 || parts[0].isEmpty())
        {
            throw new IllegalArgumentException("bad face vertex '" + token + "'");
        }
        float[] vertex = new float[Mesh.FLOATS_PER_VERTEX];
        float[] position = positions.get(index(parts[0], positions.size()));
        vertex[0] = position[0];
        vertex[1] = position[1];
        vertex[2] = position[2];
        if (parts.length > 1 && !parts[1].isEmpty())
        {
            float[] uv = texCoords.get(index(parts[1], texCoords.size()));
            vertex[3] = uv[0];
            vertex[4] = uv[1];
        }
        if (parts.length > 2 && !parts[2].isEmpty())
        {
            float[] normal = normals.get(index(parts[2], normals.size()));
            vertex[5] = normal[0];
            vertex[6] = normal[1];
            vertex[7] = normal[2];
        }
        return vertex;
    }

    // 1-based index, or negative counted back from the end.
    private static int index(String text, int size)
    {
        int value = Integer.parseInt(text);
        int index = value > 0 ? value - 1 : size + value;
        if (value == 0 || index < 0 || index >= size)
        {
            throw new IndexOutOfBoundsException("index " + value + " out of range 1.." + size);
        }
        return index;
    }

    private static void add(List<Float> out, float[] vertex)
    {
        for (float value : vertex)
        {
            out.add(value);
        }
    }
}
