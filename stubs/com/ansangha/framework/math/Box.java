// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.math;

// A turned rectangle. angle is in degrees, counter-clockwise. The local x axis is
// (cos angle, sin angle) * halfWidth, the local y axis (-sin angle, cos angle) * halfHeight.
public class Box
{
    public final Vector2 center = new Vector2();
    public float angle;
    public float halfWidth;
    public float halfHeight;

    public Box()
    {
    }

    public Box(float cx, float cy, float halfWidth, float halfHeight, float angle)
    {
        set(cx, cy, halfWidth, halfHeight, angle);
    }

    public void setExtents(float halfWidth, float halfHeight)
    {
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
    }

    public void set(float cx, float cy, float halfWidth, float halfHeight, float angle)
    {
        this.center.set(cx, cy);
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        this.angle = angle;
    }

    public void copyFrom(Box other)
    {
        set(other.center.x, other.center.y, other.halfWidth, other.halfHeight, other.angle);
    }

    @Override
    public String toString()
    {
        return "Box[" + center + " " + halfWidth + "x" + halfHeight + " @" + angle + "]";
    }
}
