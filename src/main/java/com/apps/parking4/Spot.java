package com.apps.parking4;

import com.ansangha.framework.math.Box;
import com.ansangha.framework.math.Geometry;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.World;

// A painted parking spot. A blocking spot holds a parked car (a static body) until it becomes a
// target; the target's sensor covers the spot.
public class Spot
{
    public class Sensor
    {
        public final Box area = new Box();
        public boolean armed;

        /** Makes the spot the current target: its parked car leaves and the sensor arms. */
        public void activate()
        {
            armed = true;
            // Clearing occupied and deactivating the parked car's body lets the player drive into
            // the spot.
            occupied = false;
            body.setActive(false);
        }
    }

    public final Box zone = new Box();
    public final Box parkedCar = new Box();
    public final Sensor sensor = new Sensor();
    public final Body body;
    public boolean enabled, occupied, showText;
    public int index, style;

    public Spot(World world)
    {
        BodyDef def = new BodyDef();
        def.active = false;
        body = world.createBody(def);
    }

    /**
     * length and width are the half extents of the spot across and along it; style picks the
     * parked car's model and the offsets jitter it inside the spot.
     */
    public void init(boolean block, boolean showText, int index, int style, float x, float y,
                     float length, float width, float angle, int randX, int randY, int randAngle)
    {
        enabled = true;
        occupied = block;
        this.showText = showText;
        this.index = index;
        this.style = style;
        zone.set(x, y, length, width, angle);
        // The sensor covers the whole spot but stays unarmed until activate.
        sensor.area.copyFrom(zone);
        sensor.armed = false;

        // The offsets are in metres along the spot's axes. For example, randX 2 and randY -1 give
        // 0.1 and -0.08, which are then rotated by the spot's angle into world space.
        float dx = randX * 0.05f, dy = randY * 0.08f;
        parkedCar.set(x + dx * Geometry.cos(angle) - dy * Geometry.sin(angle),
                y + dx * Geometry.sin(angle) + dy * Geometry.cos(angle), 0.85f, 2.1f, angle + randAngle);

        // The body is reused on every init, so the old fixtures are dropped before the new box is
        // added.
        while(body.getFixtureList() != null) { body.destroyFixture(body.getFixtureList()); }
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(parkedCar.halfWidth, parkedCar.halfHeight);
        body.createFixture(shape, 0.0f);
        body.setTransform(new Vec2(parkedCar.center.x, parkedCar.center.y), parkedCar.angle * ParkingLevel.degToRad);
        // Only a blocking spot's parked car collides.
        body.setActive(block);
    }

    public void reset()
    {
        enabled = false;
        occupied = false;
        sensor.armed = false;
        body.setActive(false);
    }
}
