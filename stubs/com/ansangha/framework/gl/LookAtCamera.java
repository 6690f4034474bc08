// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.gl;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

// Perspective camera; position and lookAt are x, y, z holders.
public class LookAtCamera
{
    public final float[] position = new float[3];
    public final float[] lookAt = new float[3];
    public float fieldOfView;
    public float aspectRatio;
    public float near;
    public float far;

    public LookAtCamera(float fieldOfView, float aspectRatio, float near, float far)
    {
        this.fieldOfView = fieldOfView;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
    }

    public float[] getPosition()
    {
        return position;
    }

    public float[] getLookAt()
    {
        return lookAt;
    }

    public void setMatrices(GL10 gl)
    {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, fieldOfView, aspectRatio, near, far);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        GLU.gluLookAt(gl, position[0], position[1], position[2],
                lookAt[0], lookAt[1], lookAt[2], 0, 1, 0);
    }
}
