// Stand-in for Play Games' multiplayer Participant: a player's place in an in-process room.
package com.google.android.gms.games.multiplayer;

public interface Participant
{
    int STATUS_JOINED = 2;
    int STATUS_LEFT = 4;

    String getParticipantId();

    int getStatus();
}
