// Stand-in for Google Play Games' real-time multiplayer client: an in-process room service for running the game under Robolectric.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The room service lives in static state shared by every client of the process (call {@link #reset()}
 * between tests). A client that creates a room waits in a queue keyed by the config's variant
 * (RoomConfig.VARIANT_ANY is a key of its own); the next client of another player that creates a room
 * with the same variant joins it, and the room ("room-N", participants "p_1" and "p_2") is connected.
 *
 * Every callback is posted to the main looper. On create: onRoomCreated(OK, room), or, when the device
 * has no active network, onRoomCreated(INTERNAL_ERROR, null) and no place in a queue. On pairing, for
 * the waiting side and then for the joining side: onPeerJoined, onConnectedToRoom, onRoomConnected(OK),
 * onPeersConnected, onP2PConnected. On leave: the leaver gets onLeftRoom(OK, roomId); each other
 * side still in the room gets onPeerLeft then onDisconnectedFromRoom. Callbacks for a side are
 * dropped once that side has left.
 */
public class RealTimeMultiplayerClient
{
    public interface ReliableMessageSentCallback
    {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    private static final Map<Integer, LinkedList<Member>> WAITING = new HashMap<>();
    private static final Map<String, ServiceRoom> ROOMS = new HashMap<>();
    private static int roomCounter = 0;
    private static int tokenCounter = 0;

    private final Activity activity;
    private final String playerId;

    RealTimeMultiplayerClient(Activity activity, GoogleSignInAccount account)
    {
        this.activity = activity;
        this.playerId = account.getId();
    }

    /** Test hook: empties the room service; callbacks still queued for its old rooms are dropped. */
    public static synchronized void reset()
    {
        for (ServiceRoom room : ROOMS.values())
        {
            for (Member member : room.members)
            {
                member.left = true;
            }
        }
        ROOMS.clear();
        WAITING.clear();
        roomCounter = 0;
        tokenCounter = 0;
    }

    public Task<Void> create(RoomConfig config)
    {
        if (config == null)
        {
            throw new IllegalArgumentException("RoomConfig must not be null");
        }
        if (!networkAvailable())
        {
            final RoomUpdateCallback callback = config.getRoomUpdateCallback();
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onRoomCreated(GamesCallbackStatusCodes.INTERNAL_ERROR, null);
                }
            });
            return Tasks.forException(new ApiException(GamesCallbackStatusCodes.INTERNAL_ERROR));
        }
        synchronized (RealTimeMultiplayerClient.class)
        {
            // Only the variant is matched: the auto-match criteria, with their player counts and
            // exclusive bit mask, are never read and every room holds two members, whereas Play
            // Games matches players by those criteria.
            int key = config.getVariant();
            Member waiter = takeWaiter(key);
            if (waiter == null)
            {
                ServiceRoom room = new ServiceRoom("room-" + (++roomCounter));
                Member me = room.join(this, config);
                ROOMS.put(room.roomId, room);
                WAITING.computeIfAbsent(key, k -> new LinkedList<>()).add(me);
                postRoomCreated(me);
            }
            else
            {
                ServiceRoom room = waiter.room;
                Member me = room.join(this, config);
                room.connected = true;
                postRoomCreated(me);
                postConnected(waiter, me);
                postConnected(me, waiter);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> leave(RoomConfig config, String roomId)
    {
        synchronized (RealTimeMultiplayerClient.class)
        {
            ServiceRoom room = ROOMS.get(roomId);
            Member me = room == null ? null : room.memberOf(this);
            if (me == null)
            {
                final RoomUpdateCallback callback = config == null ? null : config.getRoomUpdateCallback();
                final String id = roomId;
                if (callback != null)
                {
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onLeftRoom(GamesCallbackStatusCodes.REAL_TIME_ROOM_NOT_JOINED, id);
                        }
                    });
                }
                return Tasks.forException(new ApiException(GamesCallbackStatusCodes.REAL_TIME_ROOM_NOT_JOINED));
            }

            me.left = true;
            me.participant.status = Participant.STATUS_LEFT;
            LinkedList<Member> queue = WAITING.get(me.config.getVariant());
            if (queue != null)
            {
                queue.remove(me);
            }

            final RoomUpdateCallback callback = me.config.getRoomUpdateCallback();
            final String id = room.roomId;
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onLeftRoom(GamesCallbackStatusCodes.OK, id);
                }
            });

            boolean anyoneRemains = false;
            for (final Member other : room.members)
            {
                if (other.left)
                {
                    continue;
                }
                anyoneRemains = true;
                if (other.disconnected)
                {
                    continue;
                }
                other.disconnected = true;
                final RoomStatusUpdateCallback status = other.config.getRoomStatusUpdateCallback();
                if (status != null)
                {
                    final List<String> ids = new ArrayList<>();
                    ids.add(me.participant.participantId);
                    postTo(other, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            status.onPeerLeft(other.room, ids);
                        }
                    });
                    postTo(other, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            status.onDisconnectedFromRoom(other.room);
                        }
                    });
                }
            }
            if (!anyoneRemains)
            {
                ROOMS.remove(room.roomId);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Integer> sendReliableMessage(byte[] messageData, String roomId, final String recipientParticipantId,
                                             final ReliableMessageSentCallback callback)
    {
        // No length is checked here, while Play Games limits reliable messages to 1400 bytes and
        // unreliable ones to 1168.
        final byte[] copy = messageData.clone();
        final int token;
        synchronized (RealTimeMultiplayerClient.class)
        {
            token = ++tokenCounter;
            ServiceRoom room = ROOMS.get(roomId);
            Member me = room == null ? null : room.memberOf(this);
            Member recipient = room == null ? null : room.memberWithParticipantId(recipientParticipantId);
            if (me == null || me.disconnected || !room.connected || recipient == null || recipient.left
                    || recipient.disconnected || recipient == me)
            {
                if (callback != null)
                {
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.onRealTimeMessageSent(GamesCallbackStatusCodes.REAL_TIME_MESSAGE_SEND_FAILED,
                                    token, recipientParticipantId);
                        }
                    });
                }
                return Tasks.forException(new ApiException(GamesCallbackStatusCodes.REAL_TIME_ROOM_NOT_JOINED));
            }
            deliver(recipient, new RealTimeMessage(me.participant.participantId, copy, true));
        }
        // OK is posted as soon as the message is queued for delivery, whether or not the recipient
        // handles it; Play Games reports a reliable send only once the recipient acknowledges it.
        if (callback != null)
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onRealTimeMessageSent(GamesCallbackStatusCodes.OK, token, recipientParticipantId);
                }
            });
        }
        return Tasks.forResult(token);
    }

    public Task<Void> sendUnreliableMessageToOthers(byte[] messageData, String roomId)
    {
        synchronized (RealTimeMultiplayerClient.class)
        {
            ServiceRoom room = ROOMS.get(roomId);
            Member me = room == null ? null : room.memberOf(this);
            if (me == null || me.disconnected || !room.connected)
            {
                return Tasks.forException(new ApiException(GamesCallbackStatusCodes.REAL_TIME_ROOM_NOT_JOINED));
            }
            for (Member other : room.members)
            {
                if (other != me && !other.left && !other.disconnected)
                {
                    // Unreliable messages here are never lost and keep their order, since every
                    // delivery goes through the main looper; in Play Games they may be dropped or
                    // arrive out of order.
                    deliver(other, new RealTimeMessage(me.participant.participantId, messageData.clone(), false));
                }
            }
        }
        return Tasks.forResult(null);
    }

    /** The service cannot be reached without an active network on the device. */
    private boolean networkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnectedOrConnecting();
    }

    // ---- service internals (callers hold the class lock) ----

    private Member takeWaiter(int key)
    {
        LinkedList<Member> queue = WAITING.get(key);
        if (queue == null)
        {
            return null;
        }
        Iterator<Member> it = queue.iterator();
        while (it.hasNext())
        {
            Member waiter = it.next();
            if (waiter.left || (waiter.client.activity != null && waiter.client.activity.isDestroyed()))
            {
                // a waiter whose activity is gone can never play
                it.remove();
                continue;
            }
            if (waiter.client != this && !waiter.client.playerId.equals(playerId))
            {
                it.remove();
                return waiter;
            }
        }
        return null;
    }

    private static void postRoomCreated(final Member member)
    {
        final RoomUpdateCallback callback = member.config.getRoomUpdateCallback();
        postTo(member, new Runnable()
        {
            @Override
            public void run()
            {
                callback.onRoomCreated(GamesCallbackStatusCodes.OK, member.room);
            }
        });
    }

    private static void postConnected(final Member member, Member other)
    {
        final ServiceRoom room = member.room;
        final String otherId = other.participant.participantId;
        final RoomUpdateCallback update = member.config.getRoomUpdateCallback();
        final RoomStatusUpdateCallback status = member.config.getRoomStatusUpdateCallback();
        final List<String> joined = new ArrayList<>();
        joined.add(otherId);
        final List<String> connected = new ArrayList<>(joined);

        if (status != null)
        {
            postTo(member, new Runnable()
            {
                @Override
                public void run()
                {
                    status.onPeerJoined(room, joined);
                }
            });
            postTo(member, new Runnable()
            {
                @Override
                public void run()
                {
                    status.onConnectedToRoom(room);
                }
            });
        }
        postTo(member, new Runnable()
        {
            @Override
            public void run()
            {
                update.onRoomConnected(GamesCallbackStatusCodes.OK, room);
            }
        });
        if (status != null)
        {
            postTo(member, new Runnable()
            {
                @Override
                public void run()
                {
                    status.onPeersConnected(room, connected);
                }
            });
            postTo(member, new Runnable()
            {
                @Override
                public void run()
                {
                    status.onP2PConnected(otherId);
                }
            });
        }
    }

    private static void deliver(final Member recipient, final RealTimeMessage message)
    {
        final OnRealTimeMessageReceivedListener listener = recipient.config.getOnMessageReceivedListener();
        if (listener == null)
        {
            return;
        }
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!recipient.left && !recipient.disconnected)
                {
                    listener.onRealTimeMessageReceived(message);
                }
            }
        });
    }

    /** Posts a callback for a member, dropped if the member has left by the time it runs. */
    private static void postTo(final Member member, final Runnable callback)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!member.left)
                {
                    callback.run();
                }
            }
        });
    }

    private static void post(Runnable runnable)
    {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Member
    {
        final RealTimeMultiplayerClient client;
        final RoomConfig config;
        final ServiceRoom room;
        final ServiceParticipant participant;
        volatile boolean left = false;
        volatile boolean disconnected = false;

        Member(RealTimeMultiplayerClient client, RoomConfig config, ServiceRoom room, ServiceParticipant participant)
        {
            this.client = client;
            this.config = config;
            this.room = room;
            this.participant = participant;
        }
    }

    private static final class ServiceParticipant implements Participant
    {
        final String participantId;
        final String playerId;
        volatile int status = STATUS_JOINED;

        ServiceParticipant(String participantId, String playerId)
        {
            this.participantId = participantId;
            this.playerId = playerId;
        }

        @Override
        public String getParticipantId()
        {
            return participantId;
        }

        @Override
        public int getStatus()
        {
            return status;
        }

        @Override
        public String toString()
        {
            return "Participant{" + participantId + ", " + playerId + ", status " + status + "}";
        }
    }

    private static final class ServiceRoom implements Room
    {
        final String roomId;
        final List<Member> members = new ArrayList<>();
        boolean connected = false;

        ServiceRoom(String roomId)
        {
            this.roomId = roomId;
        }

        Member join(RealTimeMultiplayerClient client, RoomConfig config)
        {
            synchronized (members)
            {
                ServiceParticipant participant = new ServiceParticipant("p_" + (members.size() + 1), client.playerId);
                Member member = new Member(client, config, this, participant);
                members.add(member);
                return member;
            }
        }

        Member memberOf(RealTimeMultiplayerClient client)
        {
            for (Member member : members)
            {
                if (member.client == client && !member.left)
                {
                    return member;
                }
            }
            return null;
        }

        Member memberWithParticipantId(String participantId)
        {
            for (Member member : members)
            {
                if (member.participant.participantId.equals(participantId))
                {
                    return member;
                }
            }
            return null;
        }

        @Override
        public String getRoomId()
        {
            return roomId;
        }

        @Override
        public ArrayList<Participant> getParticipants()
        {
            synchronized (members)
            {
                ArrayList<Participant> list = new ArrayList<>();
                for (Member member : members)
                {
                    list.add(member.participant);
                }
                return list;
            }
        }

        @Override
        public String getParticipantId(String playerId)
        {
            synchronized (members)
            {
                for (Member member : members)
                {
                    if (member.participant.playerId.equals(playerId))
                    {
                        return member.participant.participantId;
                    }
                }
                return null;
            }
        }

        @Override
        public String toString()
        {
            return "Room{" + roomId + ", " + getParticipants() + "}";
        }
    }
}
