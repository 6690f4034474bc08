package com.apps.parking4.scene;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.World;

// The arena's walls, lined with advertising boards: one static body with a wall on each side.
public class Ads
{
    public static final float THICKNESS = 1.0f;

    public final Body body;
    public float halfWidth, halfHeight;

    public Ads(World world)
    {
        body = world.createBody(new BodyDef());
    }

    /** Rebuilds the four walls just outside an arena of the given half extents. */
    public void setSize(float halfWidth, float halfHeight)
    {
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        // The old fixtures are cleared first, so a resize leaves no walls from the previous arena.
        while(body.getFixtureList() != null) { body.destroyFixture(body.getFixtureList()); }

        float t = THICKNESS * 0.5f;
        // The walls sit wholly outside the arena: with halfWidth 10, this wall is centred at 10.5
        // and spans 10 to 11. The side walls reach halfHeight + THICKNESS so they close the
        // corners.
        addWall(halfWidth + t, 0.0f, t, halfHeight + THICKNESS);
        addWall(-halfWidth - t, 0.0f, t, halfHeight + THICKNESS);
        addWall(0.0f, halfHeight + t, halfWidth + THICKNESS, t);
        addWall(0.0f, -halfHeight - t, halfWidth + THICKNESS, t);
    }

    void addWall(float x, float y, float hw, float hh)
    {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(hw, hh, new Vec2(x, y), 0.0f);
        body.createFixture(shape, 0.0f);
    }
}
