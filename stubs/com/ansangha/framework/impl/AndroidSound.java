// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.impl;

import com.ansangha.framework.Sound;

// No sound device: play() only counts.
public class AndroidSound implements Sound
{
    public final int byteSize;
    public int playCount;
    public float lastVolume;
    public boolean disposed;

    public AndroidSound(int byteSize)
    {
        this.byteSize = byteSize;
    }

    @Override
    public void play(float volume)
    {
        playCount++;
        lastVolume = volume;
    }

    @Override
    public void stop()
    {
    }

    @Override
    public void dispose()
    {
        disposed = true;
    }
}
