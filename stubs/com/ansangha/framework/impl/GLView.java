// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.impl;

import android.content.Context;
import android.view.View;

// Plain view standing in for the GL surface; touches arrive here.
public class GLView extends View
{
    public GLView(Context context)
    {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
