// Stand-in for Play Games' RealTimeMessage: bytes from another participant of an in-process room.
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage
{
    private final String senderParticipantId;
    private final byte[] messageData;
    private final boolean reliable;

    public RealTimeMessage(String senderParticipantId, byte[] messageData, boolean reliable)
    {
        this.senderParticipantId = senderParticipantId;
        this.messageData = messageData;
        this.reliable = reliable;
    }

    public byte[] getMessageData()
    {
        return messageData;
    }

    public String getSenderParticipantId()
    {
        return senderParticipantId;
    }

    public boolean isReliable()
    {
        return reliable;
    }
}
