// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.math;

public class Vector2
{
    public float x;
    public float y;

    public Vector2()
    {
    }

    public Vector2(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 other)
    {
        this.x = other.x;
        this.y = other.y;
    }

    public Vector2 set(float x, float y)
    {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 copyFrom(Vector2 v)
    {
        this.x = v.x;
        this.y = v.y;
        return this;
    }

    public Vector2 add(Vector2 v)
    {
        this.x += v.x;
        this.y += v.y;
        return this;
    }

    public Vector2 add(float x, float y)
    {
        this.x += x;
        this.y += y;
        return this;
    }

    public Vector2 sub(Vector2 v)
    {
        this.x -= v.x;
        this.y -= v.y;
        return this;
    }

    public Vector2 sub(float x, float y)
    {
        this.x -= x;
        this.y -= y;
        return this;
    }

    public Vector2 mul(float s)
    {
        this.x *= s;
        this.y *= s;
        return this;
    }

    // this += v * s
    public Vector2 addScaled(Vector2 v, float s)
    {
        this.x += v.x * s;
        this.y += v.y * s;
        return this;
    }

    // A zero vector is left unchanged.
    public Vector2 normalize()
    {
        float len = length();
        if (len != 0)
        {
            this.x /= len;
            this.y /= len;
        }
        return this;
    }

    // Counter-clockwise rotation by the given angle in degrees.
    public Vector2 rotate(float degrees)
    {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float newX = (float) (x * cos - y * sin);
        float newY = (float) (x * sin + y * cos);
        this.x = newX;
        this.y = newY;
        return this;
    }

    public float length()
    {
        return (float) Math.sqrt(x * x + y * y);
    }

    public float dist(Vector2 v)
    {
        return dist(v.x, v.y);
    }

    public float dist(float x, float y)
    {
        float dx = this.x - x;
        float dy = this.y - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // Direction in degrees, in [0, 360).
    public float angle()
    {
        float angle = (float) Math.toDegrees(Math.atan2(y, x));
        if (angle < 0)
        {
            angle += 360;
        }
        if (angle >= 360)
        {
            angle -= 360;
        }
        return angle;
    }

    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ")";
    }
}
