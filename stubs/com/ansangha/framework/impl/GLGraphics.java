// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework.impl;

import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

// There is no GL context: getGL() returns a do-nothing GL10 made with a Proxy.
public class GLGraphics
{
    public static final String EXTENSIONS = "GL_OES_vertex_buffer_object GL_OES_point_sprite ";
    public static final String VERSION = "OpenGL ES-CM 1.1 stand-in";
    public static final String RENDERER = "Stand-in renderer";

    private final View view;
    private final GL10 gl;
    public boolean useVbo;

    public GLGraphics(View view)
    {
        this.view = view;
        this.gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
                new Class<?>[] { GL10.class }, new StandInGL());
    }

    public GL10 getGL()
    {
        return gl;
    }

    public int getWidth()
    {
        return hasSize() ? view.getWidth() : 800;
    }

    public int getHeight()
    {
        return hasSize() ? view.getHeight() : 480;
    }

    private boolean hasSize()
    {
        return view != null && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private static class StandInGL implements InvocationHandler
    {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
        {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class)
            {
                if (name.equals("equals"))
                {
                    return proxy == args[0];
                }
                if (name.equals("hashCode"))
                {
                    return System.identityHashCode(proxy);
                }
                return "StandInGL10";
            }
            if (name.equals("glGetString") && args != null && args.length == 1)
            {
                int which = (Integer) args[0];
                if (which == GL10.GL_EXTENSIONS)
                {
                    return EXTENSIONS;
                }
                if (which == GL10.GL_VERSION)
                {
                    return VERSION;
                }
                if (which == GL10.GL_RENDERER)
                {
                    return RENDERER;
                }
                // GL_VENDOR gives null here, while a real GL context returns a vendor string.
                return null;
            }
            // Every other GL call does nothing and returns zero, false or null. Unlike a real
            // context, glGenTextures and glGenBuffers leave the passed name arrays unfilled.
            return defaultValue(method.getReturnType());
        }

        private static Object defaultValue(Class<?> type)
        {
            if (type == boolean.class)
            {
                return Boolean.FALSE;
            }
            if (type == int.class)
            {
                return 0;
            }
            if (type == float.class)
            {
                return 0f;
            }
            if (type == long.class)
            {
                return 0L;
            }
            if (type == double.class)
            {
                return 0d;
            }
            if (type == short.class)
            {
                return (short) 0;
            }
            if (type == byte.class)
            {
                return (byte) 0;
            }
            if (type == char.class)
            {
                return (char) 0;
            }
            return null;
        }
    }
}
