// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.impl;

import com.ansangha.framework.Music;

// No sound device: only keeps the playing/looping/volume state.
public class AndroidMusic implements Music
{
    public final int byteSize;
    private boolean playing;
    private boolean looping;
    private float volume = 1;
    private boolean disposed;

    public AndroidMusic(int byteSize)
    {
        this.byteSize = byteSize;
    }

    @Override
    public void play()
    {
        if (!disposed)
        {
            playing = true;
        }
    }

    @Override
    public void pause()
    {
        playing = false;
    }

    @Override
    public void stop()
    {
        playing = false;
    }

    @Override
    public void setLooping(boolean looping)
    {
        this.looping = looping;
    }

    @Override
    public void setVolume(float volume)
    {
        this.volume = volume;
    }

    public float getVolume()
    {
        return volume;
    }

    @Override
    public boolean isPlaying()
    {
        return playing;
    }

    @Override
    public boolean isLooping()
    {
        return looping;
    }

    @Override
    public void dispose()
    {
        playing = false;
        disposed = true;
    }
}
