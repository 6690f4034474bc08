// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.math;

public class Geometry
{
    private static final float EPSILON = 1e-4f;

    private Geometry()
    {
    }

    public static float sin(float degrees)
    {
        return (float) Math.sin(Math.toRadians(degrees));
    }

    public static float cos(float degrees)
    {
        return (float) Math.cos(Math.toRadians(degrees));
    }

    // True when the point lies inside the turned box (edge included, 1e-4 tolerance).
    public static boolean contains(float x, float y, Box box)
    {
        float c = cos(box.angle);
        float s = sin(box.angle);
        float dx = x - box.center.x;
        float dy = y - box.center.y;
        float alongX = dx * c + dy * s;
        float alongY = -dx * s + dy * c;
        return Math.abs(alongX) <= box.halfWidth + EPSILON
                && Math.abs(alongY) <= box.halfHeight + EPSILON;
    }

    // Separating-axis test of two turned rectangles; true when they intersect or touch.
    public static boolean overlaps(Box a, Box b)
    {
        float ca = cos(a.angle);
        float sa = sin(a.angle);
        float cb = cos(b.angle);
        float sb = sin(b.angle);
        float dx = b.center.x - a.center.x;
        float dy = b.center.y - a.center.y;

        // The two unit axes of each box.
        float[][] axes =
        {
            { ca, sa },
            { -sa, ca },
            { cb, sb },
            { -sb, cb }
        };
        for (float[] axis : axes)
        {
            float nx = axis[0];
            float ny = axis[1];
            float distance = Math.abs(dx * nx + dy * ny);
            float ra = a.halfWidth * Math.abs(ca * nx + sa * ny)
                    + a.halfHeight * Math.abs(-sa * nx + ca * ny);
            float rb = b.halfWidth * Math.abs(cb * nx + sb * ny)
                    + b.halfHeight * Math.abs(-sb * nx + cb * ny);
            if (distance > ra + rb + EPSILON)
            {
                return false;
            }
        }
        return true;
    }
}
