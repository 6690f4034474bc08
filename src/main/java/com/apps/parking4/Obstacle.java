/*
 * Keeps one arena obstacle as two matching shapes: a rotated box for overlap tests and a static
 * Box2D body with a single box fixture. The constructor creates the body once and leaves it
 * inactive, so an instance can be reused. Each init reshapes, moves and activates it, and reset
 * deactivates it and clears solid. The obstacle's size is chosen by its type from SIZES.
 */
package com.apps.parking4;

import com.ansangha.framework.math.Box;
import com.ansangha.framework.math.Geometry;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.World;

// A fixed object of the arena, a static body while it is part of the level. Types match
// GameAssets.objectModels: barrier, grass, cone, sign, box, grass circle, fence, grass triangle,
// grass sector, display.
public class Obstacle
{
    /**
     * Two size values per type, indexed by the type given to init and passed to Box.set after the
     * centre; a type of 10 or more is outside the table.
     */
    static final float[][] SIZES = {
            { 1.2f, 0.3f }, { 0.3f, 2.0f }, { 0.3f, 0.3f }, { 0.25f, 0.25f }, { 0.5f, 0.5f },
            { 2.0f, 2.0f }, { 2.2f, 0.15f }, { 1.4f, 1.4f }, { 1.0f, 1.0f }, { 2.0f, 0.3f } };

    public final Box area = new Box();
    public final Body body;
    public int index, type;
    public boolean solid;

    public Obstacle(World world)
    {
        BodyDef def = new BodyDef();
        // Created inactive so the body takes no part in collisions until init gives it a fixture
        // and a position.
        def.active = false;
        body = world.createBody(def);
    }

    public void init(int index, int type, float x, float y, float angle)
    {
        this.index = index;
        this.type = type;
        area.set(x, y, SIZES[type][0], SIZES[type][1], angle);
        solid = true;

        // Removes the fixtures of an earlier init, so a reused body carries only the new shape.
        while(body.getFixtureList() != null) { body.destroyFixture(body.getFixtureList()); }
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(area.halfWidth, area.halfHeight);
        body.createFixture(shape, 0.0f);
        // Box2D takes the angle in radians, so it is scaled by ParkingLevel.degToRad, while the
        // Box keeps the unscaled value.
        body.setTransform(new Vec2(x, y), angle * ParkingLevel.degToRad);
        body.setActive(true);
    }

    public boolean collidesWith(Box box)
    {
        // Tests only the rotated box, whatever the state of the physics body or of solid.
        return Geometry.overlaps(area, box);
    }

    public void reset()
    {
        // The fixture stays on the inactive body until the next init replaces it.
        solid = false;
        body.setActive(false);
    }
}
