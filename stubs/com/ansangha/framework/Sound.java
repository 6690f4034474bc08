// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework;

public interface Sound
{
    void play(float volume);

    void stop();

    void dispose();
}
