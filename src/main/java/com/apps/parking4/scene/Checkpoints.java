/*
 * Ring buffer of the last COUNT samples of the player's first wheel, holding its position and
 * angle, optionally paired with the ghost's first wheel position. record moves index forward
 * before writing, so index names the newest entry and the oldest sits at index + 1 modulo COUNT.
 * reset marks every entry unused with time -1.
 */
package com.apps.parking4.scene;

import com.apps.parking4.Car;

// The recent track of the player's car (and the ghost's in an online race), drawn as tyre marks.
public class Checkpoints
{
    public static final int COUNT = 64;

    public static class Entry
    {
        /**
         * -1 marks an entry not written since the last reset.
         */
        public float time = -1.0f;
        public float x, y, angle;
        public float ghostX, ghostY;
        public boolean withGhost;
    }

    public final Entry[] entries = new Entry[COUNT];
    /**
     * Slot of the newest entry; after reset it is 0, but the first record writes slot 1.
     */
    public int index;

    public Checkpoints()
    {
        for(int i = 0; i < COUNT; ++i) { entries[i] = new Entry(); }
    }

    public void reset()
    {
        index = 0;
        for(Entry e : entries)
        {
            e.time = -1.0f;
            e.withGhost = false;
        }
    }

    public void record(float time, Car player)
    {
        // Wraps around, so after slot 63 the next sample overwrites slot 0.
        index = (index + 1) % COUNT;
        Entry e = entries[index];
        e.time = time;
        e.x = player.wheels[0].center.x;
        e.y = player.wheels[0].center.y;
        e.angle = player.wheels[0].angle;
        // Cleared so that a slot which last held a ghost sample is not left flagged with stale
        // ghost data.
        e.withGhost = false;
    }

    public void recordWithGhost(float time, Car player, Car ghost)
    {
        // record has moved index, so entries[index] is the entry it just wrote.
        record(time, player);
        Entry e = entries[index];
        e.ghostX = ghost.wheels[0].center.x;
        e.ghostY = ghost.wheels[0].center.y;
        e.withGhost = true;
    }
}
