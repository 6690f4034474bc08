// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.impl;

import android.app.Activity;
import android.media.AudioManager;

import com.ansangha.framework.Audio;
import com.ansangha.framework.FileIO;
import com.ansangha.framework.Music;
import com.ansangha.framework.Sound;

import java.io.IOException;
import java.io.InputStream;

// No sound device: the files are only read from the assets, not decoded.
public class AndroidAudio implements Audio
{
    private final FileIO fileIO;

    public AndroidAudio(Activity activity, FileIO fileIO)
    {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.fileIO = fileIO;
    }

    @Override
    public Music newMusic(String fileName)
    {
        try
        {
            return new AndroidMusic(readSize(fileName));
        }
        catch (IOException e)
        {
            throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
        }
    }

    @Override
    public Sound newSound(String fileName)
    {
        try
        {
            return new AndroidSound(readSize(fileName));
        }
        catch (IOException e)
        {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    private int readSize(String fileName) throws IOException
    {
        try (InputStream in = fileIO.readAsset(fileName))
        {
            byte[] buffer = new byte[4096];
            int size = 0;
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                size += read;
            }
            return size;
        }
    }
}
