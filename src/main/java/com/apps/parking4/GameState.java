/*
 * Holds the player's saved record and converts it to and from one line of text. write lists every
 * field as a number after a header, and read checks the count and the header, then parses the
 * numbers back in the same order and rejects bad car models. The constructors start from the
 * defaults and then overlay stored text taken from SharedPreferences or from bytes. The field
 * serialized keeps the last text read or saved. Coins, rubies and plays change through small
 * helpers, and carLevel turns experience into a level from 0 to 9.
 */
package com.apps.parking4;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

// The player's saved record: cars, money, ratings, progress, achievements and settings.
public class GameState
{
    static final String HEADER = "PK4";
    /**
     * Experience thresholds for each level step. carLevel counts how many entries are reached, so
     * the level runs from 0 to 9.
     */
    static final int[] LEVEL_EXPERIENCE = { 100, 300, 600, 1000, 1500, 2100, 2800, 3600, 4500 };

    // One of the six garage slots; levelId is the car model, -1 when the slot is empty
    public static class CarSlot
    {
        public int levelId = -1;
        public int variant; // paint colour 0 or 1
        public final int[] base = new int[3]; // acceleration, brake, handling
        public final int[] offset = new int[3]; // bought upgrades on top of base
        public int experience;
        public int tier; // upgrades bought so far

        /** The car's grade, its level 0..9 from experience. */
        public int grade()
        {
            return carLevel(experience);
        }
    }

    // The player's levels as last recorded for the ranking, at most twice a day
    public static class RankRecord
    {
        public long timestamp;
        public int stage;
        public final int[] leagueLevels = new int[3];
        public boolean dirty, submitted;

        /**
         * Stores a ranking snapshot and marks it as sent: dirty is cleared and submitted is set.
         */
        public void record(long t, int stage, int level0, int level1, int level2)
        {
            timestamp = t;
            this.stage = stage;
            leagueLevels[0] = level0;
            leagueLevels[1] = level1;
            leagueLevels[2] = level2;
            dirty = false;
            submitted = true;
        }
    }

    public final CarSlot[] slots = new CarSlot[6];
    public final RankRecord rankRecord = new RankRecord();
    public final int[] ratings = new int[3];
    public final int[] wins = new int[3];
    public final int[] winStreaks = new int[3];
    public final boolean[] achievements = new boolean[24];
    public int coins, rubies, purchasedRubies;
    public int perfectParkings, clearedStage, playCount;
    public boolean drJbInstalled, drSolitaireInstalled, drFreeCellInstalled, drSpiderInstalled;
    public boolean rated, musicOff, soundOff;
    public String serialized = null;

    public GameState()
    {
        // A fresh record owns one car, model 0 in slot 0, with every stat at 5, every league
        // rating at 1000, 2000 coins and 20 rubies.
        for(int i = 0; i < 6; ++i) { slots[i] = new CarSlot(); }
        slots[0].levelId = 0;
        for(int i = 0; i < 3; ++i)
        {
            slots[0].base[i] = 5;
            ratings[i] = 1000;
        }
        coins = 2000;
        rubies = 20;
    }

    public GameState(SharedPreferences prefs, String key)
    {
        this();
        String data = prefs.getString(key, null);
        // With no stored text, the defaults from this() are kept and serialized stays null.
        if(data == null) { return; }
        try
        {
            read(data);
            serialized = data;
        }
        catch (RuntimeException ex)
        {
            // read can throw after it has already overwritten some fields, so the text written by
            // a fresh state is read back to restore every default. serialized stays null.
            read(new GameState().write());
        }
    }

    /** Reads the form that save() writes; throws IllegalArgumentException on bad data. */
    public GameState(byte[] data)
    {
        this();
        if(data == null) { throw new IllegalArgumentException("no data"); }
        String text = new String(data);
        read(text);
        serialized = text;
    }

    public static int carLevel(int experience)
    {
        int level = 0;
        // Example: 650 experience passes 100, 300 and 600 but not 1000, which gives level 3. Any
        // value of 4500 or more gives level 9.
        while(level < LEVEL_EXPERIENCE.length && experience >= LEVEL_EXPERIENCE[level]) { level++; }
        return level;
    }

    public void save(SharedPreferences prefs, String key)
    {
        serialized = write();
        // apply() writes in the background, and serialized already holds the text that was handed
        // over.
        prefs.edit().putString(key, serialized).apply();
    }

    public int getRubyCount()
    {
        return rubies;
    }

    public void addRubies(int n)
    {
        rubies += n;
    }

    public void addCoins(int n)
    {
        coins += n;
    }

    /** Takes the coins when there are enough. */
    public boolean spendCoins(int n)
    {
        // Negative amounts are refused, so this method can never add coins. On refusal the balance
        // is left untouched.
        if(n < 0 || coins < n) { return false; }
        coins -= n;
        return true;
    }

    public int getLeagueRating(int league)
    {
        return ratings[league];
    }

    /** Counts a play and gives its number. */
    public int countPlay()
    {
        // Pre-increment, so the first play returns 1.
        return ++playCount;
    }

    String write()
    {
        List<Long> v = new ArrayList<>();
        v.add((long)coins); v.add((long)rubies); v.add((long)purchasedRubies);
        for(int i = 0; i < 3; ++i) { v.add((long)ratings[i]); v.add((long)wins[i]); v.add((long)winStreaks[i]); }
        v.add((long)perfectParkings); v.add((long)clearedStage); v.add((long)playCount);
        long bits = 0;
        // Bits 0 to 23 hold the achievements and bits 24 to 32 hold the nine flags, in the order
        // read() expects. Using 1L keeps the shifts to bits 31 and 32 inside a long.
        for(int i = 0; i < 24; ++i) { if(achievements[i]) { bits |= 1L << i; } }
        boolean[] flags = { drJbInstalled, drSolitaireInstalled, drFreeCellInstalled, drSpiderInstalled, rated, musicOff, soundOff,
                rankRecord.dirty, rankRecord.submitted };
        for(int i = 0; i < flags.length; ++i) { if(flags[i]) { bits |= 1L << (24 + i); } }
        v.add(bits);
        v.add(rankRecord.timestamp); v.add((long)rankRecord.stage);
        for(int i = 0; i < 3; ++i) { v.add((long)rankRecord.leagueLevels[i]); }
        for(CarSlot s : slots)
        {
            v.add((long)s.levelId); v.add((long)s.variant);
            for(int i = 0; i < 3; ++i) { v.add((long)s.base[i]); v.add((long)s.offset[i]); }
            v.add((long)s.experience); v.add((long)s.tier);
        }
        StringBuilder sb = new StringBuilder(HEADER);
        // The output is HEADER followed by FIELDS comma-separated numbers. A fresh state begins
        // "PK4,2000,20,0,1000,0,0".
        for(long x : v) { sb.append(',').append(x); }
        return sb.toString();
    }

    void read(String text)
    {
        String[] parts = text.trim().split(",");
        // trim removes surrounding whitespace. Anything other than exactly 82 parts (the header
        // plus 81 numbers), or a different header, is rejected before any field changes.
        if(parts.length != 1 + FIELDS || !HEADER.equals(parts[0])) { throw new IllegalArgumentException("bad game state"); }
        long[] v = new long[FIELDS];
        try
        {
            for(int i = 0; i < FIELDS; ++i) { v[i] = Long.parseLong(parts[i + 1]); }
        }
        catch (NumberFormatException ex)
        {
            throw new IllegalArgumentException("bad game state", ex);
        }
        int n = 0;
        // Fields are taken in exactly the order write() emits them, and the running index n ends
        // at FIELDS.
        coins = (int)v[n++]; rubies = (int)v[n++]; purchasedRubies = (int)v[n++];
        for(int i = 0; i < 3; ++i) { ratings[i] = (int)v[n++]; wins[i] = (int)v[n++]; winStreaks[i] = (int)v[n++]; }
        perfectParkings = (int)v[n++]; clearedStage = (int)v[n++]; playCount = (int)v[n++];
        long bits = v[n++];
        for(int i = 0; i < 24; ++i) { achievements[i] = (bits & (1L << i)) != 0; }
        drJbInstalled = (bits & (1L << 24)) != 0;
        drSolitaireInstalled = (bits & (1L << 25)) != 0;
        drFreeCellInstalled = (bits & (1L << 26)) != 0;
        drSpiderInstalled = (bits & (1L << 27)) != 0;
        rated = (bits & (1L << 28)) != 0;
        musicOff = (bits & (1L << 29)) != 0;
        soundOff = (bits & (1L << 30)) != 0;
        rankRecord.dirty = (bits & (1L << 31)) != 0;
        rankRecord.submitted = (bits & (1L << 32)) != 0;
        rankRecord.timestamp = v[n++]; rankRecord.stage = (int)v[n++];
        for(int i = 0; i < 3; ++i) { rankRecord.leagueLevels[i] = (int)v[n++]; }
        for(CarSlot s : slots)
        {
            s.levelId = (int)v[n++]; s.variant = (int)v[n++];
            for(int i = 0; i < 3; ++i) { s.base[i] = (int)v[n++]; s.offset[i] = (int)v[n++]; }
            s.experience = (int)v[n++]; s.tier = (int)v[n++];
            // This check runs after the slot's values are stored, so a bad model leaves the
            // earlier fields already loaded.
            if(s.levelId < -1 || s.levelId >= 15) { throw new IllegalArgumentException("bad car model"); }
        }
    }

    /**
     * 3 money values, 9 league values, 3 counters, 1 bit word, 2 plus 3 rank values and 10 per car
     * slot make 81 numbers. Any new field must change write, read and this count together.
     */
    static final int FIELDS = 3 + 9 + 3 + 1 + 2 + 3 + 6 * 10;
}
