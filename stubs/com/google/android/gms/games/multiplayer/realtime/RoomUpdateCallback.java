// Stand-in for Play Games' room update callback; the methods do nothing unless overridden.
package com.google.android.gms.games.multiplayer.realtime;

public abstract class RoomUpdateCallback
{
    public void onRoomCreated(int statusCode, Room room)
    {
    }

    public void onJoinedRoom(int statusCode, Room room)
    {
    }

    public void onLeftRoom(int statusCode, String roomId)
    {
    }

    public void onRoomConnected(int statusCode, Room room)
    {
    }
}
