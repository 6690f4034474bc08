// Stand-in for Play Games' real-time Room: an in-process room of the stand-in room service.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public interface Room
{
    String getRoomId();

    /** A fresh list on every call (callers may clear it), of the room's live participants. */
    ArrayList<Participant> getParticipants();

    /** The participant id of the given player in this room, or null. */
    String getParticipantId(String playerId);
}
