// Stand-in for Play Games' room status callback; the methods do nothing unless overridden.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Every callback here has an empty body, so a subclass may override only some of them; in Play
 * Games these methods are abstract.
 */
public abstract class RoomStatusUpdateCallback
{
    public void onRoomConnecting(Room room)
    {
    }

    public void onRoomAutoMatching(Room room)
    {
    }

    public void onPeerInvitedToRoom(Room room, List<String> participantIds)
    {
    }

    public void onPeerDeclined(Room room, List<String> participantIds)
    {
    }

    public void onPeerJoined(Room room, List<String> participantIds)
    {
    }

    public void onPeerLeft(Room room, List<String> participantIds)
    {
    }

    public void onConnectedToRoom(Room room)
    {
    }

    public void onDisconnectedFromRoom(Room room)
    {
    }

    public void onPeersConnected(Room room, List<String> participantIds)
    {
    }

    public void onPeersDisconnected(Room room, List<String> participantIds)
    {
    }

    public void onP2PConnected(String participantId)
    {
    }

    public void onP2PDisconnected(String participantId)
    {
    }
}
