// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.impl;

import android.content.Context;
import android.content.res.AssetManager;

import com.ansangha.framework.FileIO;

import java.io.IOException;
import java.io.InputStream;

public class AndroidFileIO implements FileIO
{
    private final AssetManager assets;

    public AndroidFileIO(Context context)
    {
        this.assets = context.getAssets();
    }

    @Override
    public InputStream readAsset(String fileName) throws IOException
    {
        return assets.open(fileName);
    }
}
