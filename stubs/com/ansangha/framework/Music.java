// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework;

public interface Music
{
    void play();

    void pause();

    void stop();

    void setLooping(boolean looping);

    void setVolume(float volume);

    boolean isPlaying();

    boolean isLooping();

    void dispose();
}
