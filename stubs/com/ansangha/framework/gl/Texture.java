// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ansangha.framework.impl.GLGame;

import java.io.IOException;
import java.io.InputStream;

// Reads the image from the assets for real; there is no GL upload.
public class Texture
{
    private final GLGame glGame;
    public final String fileName;
    public int width;
    public int height;
    public boolean needsLoad = true;

    public Texture(GLGame glGame, String fileName)
    {
        this.glGame = glGame;
        this.fileName = fileName;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = glGame.getFileIO().readAsset(fileName))
        {
            BitmapFactory.decodeStream(in, null, options);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        }
        // Robolectric's legacy decoder invents a 100x100 bitmap for data it does not know;
        // the missing mime type tells that case apart.
        if (options.outWidth <= 0 || options.outHeight <= 0 || options.outMimeType == null)
        {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'");
        }
        width = options.outWidth;
        height = options.outHeight;
    }

    public void load()
    {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try (InputStream in = glGame.getFileIO().readAsset(fileName))
        {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        }
        if (bitmap == null || options.outMimeType == null)
        {
            if (bitmap != null)
            {
                bitmap.recycle();
            }
            throw new RuntimeException("Couldn't load texture '" + fileName + "'");
        }
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0)
        {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        bitmap.recycle();
        needsLoad = false;
    }

    public void reload()
    {
        load();
    }

    public void bind()
    {
    }

    public void dispose()
    {
        needsLoad = true;
    }
}
