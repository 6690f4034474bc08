// Stand-in for Play Games' RoomConfig: what a client asks the in-process room service for.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public final class RoomConfig
{
    /** The variant of a config without setVariant: matches only other configs without a variant. */
    public static final int VARIANT_ANY = -1;

    static final String KEY_MIN_PLAYERS = "min_automatch_players";
    static final String KEY_MAX_PLAYERS = "max_automatch_players";
    static final String KEY_EXCLUSIVE_BIT_MASK = "exclusive_bit_mask";

    private final RoomUpdateCallback roomUpdateCallback;
    private final RoomStatusUpdateCallback roomStatusUpdateCallback;
    private final OnRealTimeMessageReceivedListener messageReceivedListener;
    private final int variant;
    private final Bundle autoMatchCriteria;

    private RoomConfig(Builder builder)
    {
        roomUpdateCallback = builder.roomUpdateCallback;
        roomStatusUpdateCallback = builder.roomStatusUpdateCallback;
        messageReceivedListener = builder.messageReceivedListener;
        variant = builder.variant;
        autoMatchCriteria = builder.autoMatchCriteria;
    }

    public static Builder builder(RoomUpdateCallback callback)
    {
        return new Builder(callback);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask)
    {
        Bundle criteria = new Bundle();
        criteria.putInt(KEY_MIN_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(KEY_MAX_PLAYERS, maxAutoMatchPlayers);
        criteria.putLong(KEY_EXCLUSIVE_BIT_MASK, exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateCallback getRoomUpdateCallback()
    {
        return roomUpdateCallback;
    }

    public RoomStatusUpdateCallback getRoomStatusUpdateCallback()
    {
        return roomStatusUpdateCallback;
    }

    public OnRealTimeMessageReceivedListener getOnMessageReceivedListener()
    {
        return messageReceivedListener;
    }

    public int getVariant()
    {
        return variant;
    }

    public Bundle getAutoMatchCriteria()
    {
        return autoMatchCriteria;
    }

    public static final class Builder
    {
        private final RoomUpdateCallback roomUpdateCallback;
        private RoomStatusUpdateCallback roomStatusUpdateCallback = null;
        private OnRealTimeMessageReceivedListener messageReceivedListener = null;
        private int variant = VARIANT_ANY;
        private Bundle autoMatchCriteria = null;

        private Builder(RoomUpdateCallback callback)
        {
            if (callback == null)
            {
                throw new IllegalArgumentException("RoomUpdateCallback must not be null");
            }
            roomUpdateCallback = callback;
        }

        public Builder setVariant(int variant)
        {
            if (variant != VARIANT_ANY && variant <= 0)
            {
                throw new IllegalArgumentException("Variant must be a positive integer or VARIANT_ANY");
            }
            this.variant = variant;
            return this;
        }

        public Builder setOnMessageReceivedListener(OnRealTimeMessageReceivedListener listener)
        {
            messageReceivedListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateCallback(RoomStatusUpdateCallback callback)
        {
            roomStatusUpdateCallback = callback;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria)
        {
            autoMatchCriteria = criteria;
            return this;
        }

        public RoomConfig build()
        {
            return new RoomConfig(this);
        }
    }
}
