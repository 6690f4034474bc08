// Stand-in for Play Games' real-time message listener of the in-process room service.
package com.google.android.gms.games.multiplayer.realtime;

public interface OnRealTimeMessageReceivedListener
{
    void onRealTimeMessageReceived(RealTimeMessage message);
}
