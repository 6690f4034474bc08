package com.apps.parking4;

// The fifteen car models: model m races in league m % 3 (0 compact, 1 midsize, 2 large) and
// m / 3 is its rank inside that league.
public class LevelDef
{
    public static final LevelDef[] defs = new LevelDef[15];

    public int kind; // league 0..2
    public float handling; // turning factor of the car
    public float halfWidth, halfHeight; // half of the car's width and length, in metres
    public float pivotDist; // from the rear-axle pivot to the centre of the car
    public int price; // coins to buy the model in the garage
    public int baseStat; // base value of each of the three stats

    public static void init()
    {
        for(int m = 0; m < 15; ++m)
        {
            LevelDef def = new LevelDef();
            int rank = m / 3;
            def.kind = m % 3;
            // Model 4 (league 1, rank 1) gets 0.46 - 0.04 + 0.01 = 0.43, so larger leagues turn
            // less and higher ranks turn more.
            def.handling = 0.46f - def.kind * 0.04f + rank * 0.01f;
            def.halfWidth = 0.8f + def.kind * 0.05f;
            def.halfHeight = 1.85f + def.kind * 0.22f;
            def.pivotDist = def.halfHeight * 0.55f;
            // The first three models all cost 1000. Model 7 (rank 2, league 1) costs 2000 * 2 +
            // 1000 = 5000.
            def.price = m < 3 ? 1000 : 2000 * rank + 1000 * def.kind;
            def.baseStat = 5 + rank * 2;
            defs[m] = def;
        }
    }
}
