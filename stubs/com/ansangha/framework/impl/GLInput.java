// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.ansangha.framework.Input;

import java.util.ArrayList;
import java.util.List;

// Multi-touch input; x/y are raw view pixel coordinates, pointer ids 0..9.
public class GLInput implements Input, View.OnTouchListener
{
    public static final int MAX_POINTERS = 10;

    private final boolean[] isTouched = new boolean[MAX_POINTERS];
    private final int[] touchX = new int[MAX_POINTERS];
    private final int[] touchY = new int[MAX_POINTERS];
    private final List<TouchEvent> buffer = new ArrayList<TouchEvent>();

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        synchronized (this)
        {
            int action = event.getActionMasked();
            int index = event.getActionIndex();
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    record(event, index, TouchEvent.TOUCH_DOWN, true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    record(event, index, TouchEvent.TOUCH_UP, false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    for (int i = 0; i < event.getPointerCount(); i++)
                    {
                        record(event, i, TouchEvent.TOUCH_UP, false);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    for (int i = 0; i < event.getPointerCount(); i++)
                    {
                        record(event, i, TouchEvent.TOUCH_DRAGGED, true);
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private void record(MotionEvent event, int index, int type, boolean down)
    {
        int pointer = event.getPointerId(index);
        if (pointer < 0 || pointer >= MAX_POINTERS)
        {
            return;
        }
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        isTouched[pointer] = down;
        touchX[pointer] = x;
        touchY[pointer] = y;

        TouchEvent touchEvent = new TouchEvent();
        touchEvent.type = type;
        touchEvent.x = x;
        touchEvent.y = y;
        touchEvent.pointer = pointer;
        buffer.add(touchEvent);
    }

    @Override
    public synchronized boolean isTouchDown(int pointer)
    {
        return pointer >= 0 && pointer < MAX_POINTERS && isTouched[pointer];
    }

    @Override
    public synchronized int getTouchX(int pointer)
    {
        return pointer >= 0 && pointer < MAX_POINTERS ? touchX[pointer] : 0;
    }

    @Override
    public synchronized int getTouchY(int pointer)
    {
        return pointer >= 0 && pointer < MAX_POINTERS ? touchY[pointer] : 0;
    }

    @Override
    public synchronized List<TouchEvent> getTouchEvents()
    {
        List<TouchEvent> events = new ArrayList<TouchEvent>(buffer);
        buffer.clear();
        return events;
    }
}
