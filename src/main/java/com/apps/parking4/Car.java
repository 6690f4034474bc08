package com.apps.parking4;

import com.ansangha.framework.math.Box;
import com.ansangha.framework.math.Vector2;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.World;

// A car: the player's, driven through its JBox2D body, or the online opponent's ghost, which stays
// out of the physics world and is moved by hand.
public class Car
{
    // wheels[0] is the car's own box; boxes 1 to 3 are proximity boxes around it, inner to outer
    static final float[] MARGINS = { 0.0f, 0.3f, 0.7f, 1.2f };

    public final Box[] wheels = new Box[4];
    public final Vector2 velocity = new Vector2();
    public final Vector2 accel = new Vector2();
    public final Body body;
    public final int[] ratings = new int[3];
    public final int[] stats = new int[3];
    public int levelId = -1, variant, grade;
    public int gear, progress, icon;
    public boolean handbrake, crashed;
    public float steerAngle, odometer, speed, time;
    public float speedScale = 1.0f;
    public float posX, posY, pivotDist;
    public String name = "";

    public Car(World world)
    {
        for(int i = 0; i < 4; ++i) { wheels[i] = new Box(); }
        BodyDef def = new BodyDef();
        def.type = BodyType.DYNAMIC;
        def.active = false;
        body = world.createBody(def);
    }

    public void setModel(int levelId, int variant, int accelStat, int brakeStat, int handlingStat, int grade)
    {
        this.levelId = levelId;
        this.variant = variant;
        this.grade = grade;
        stats[0] = accelStat;
        stats[1] = brakeStat;
        stats[2] = handlingStat;

        LevelDef def = LevelDef.defs[levelId >= 0 && levelId < 15 ? levelId : 0];
        pivotDist = def.pivotDist;
        for(int i = 0; i < 4; ++i) { wheels[i].setExtents(def.halfWidth + MARGINS[i], def.halfHeight + MARGINS[i]); }

        while(body.getFixtureList() != null) { body.destroyFixture(body.getFixtureList()); }
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(def.halfWidth, def.halfHeight, new Vec2(0.0f, -pivotDist), 0.0f);
        body.createFixture(shape, 1.0f);
    }

    /** Puts the car at rest with its centre on (x, y), facing the given angle in degrees. */
    public void spawn(int levelId, int variant, float x, float y, float angle)
    {
        if(levelId != this.levelId || variant != this.variant || body.getFixtureList() == null)
        {
            setModel(levelId, variant, stats[0], stats[1], stats[2], grade);
        }
        float rad = angle * ParkingLevel.degToRad;
        body.setTransform(new Vec2(x - (float)Math.sin(rad) * pivotDist, y + (float)Math.cos(rad) * pivotDist), rad);
        body.setLinearVelocity(new Vec2(0.0f, 0.0f));
        body.setAngularVelocity(0.0f);
        body.setActive(true);
        body.setAwake(true);
        velocity.set(0.0f, 0.0f);
        accel.set(0.0f, 0.0f);
        speed = 0.0f;
        steerAngle = 0.0f;
        odometer = 0.0f;
        handbrake = false;
        place(x, y, angle);
    }

    /** Moves all four boxes to the car's centre and heading. */
    public void place(float x, float y, float angle)
    {
        for(Box box : wheels)
        {
            box.center.set(x, y);
            box.angle = angle;
        }
    }
}
