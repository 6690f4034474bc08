package com.apps.parking4.scene;

// The grade shown over a parked car: 1 good, 2 great, 3 perfect. It rises and fades out.
public class Popups
{
    public static final float DURATION = 1.5f;

    public int grade;
    /**
     * Starting age at DURATION keeps the popup hidden until the first show.
     */
    public float x, y, age = DURATION;

    public void show(int grade, float x, float y)
    {
        this.grade = grade;
        this.x = x;
        this.y = y;
        age = 0.0f;
    }

    public void update(float dt)
    {
        age += dt;
    }

    public boolean visible()
    {
        return age < DURATION;
    }
}
