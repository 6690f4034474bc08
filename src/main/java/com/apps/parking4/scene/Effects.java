/*
 * Eases cameraAngle, in degrees, toward the given angle on each update, and snaps to it on the
 * first update after clear.
 */
package com.apps.parking4.scene;

// The chase camera's heading, which follows the car's heading smoothly.
public class Effects
{
    public float cameraAngle;
    boolean started;

    public void clear()
    {
        started = false;
    }

    public void update(float dt, float angle)
    {
        if(!started)
        {
            cameraAngle = angle;
            started = true;
            return;
        }
        float diff = angle - cameraAngle;
        // Keeps the turn the short way round: camera 350, target 10 gives -340, then 20.
        while(diff > 180.0f) { diff -= 360.0f; }
        while(diff < -180.0f) { diff += 360.0f; }
        // Each update closes the fraction dt * 3 of the gap, capped at 1; with dt 0.1 that is 30%.
        cameraAngle += diff * Math.min(1.0f, dt * 3.0f);
    }
}
