// Stand-in for Google Play services' Task: a result that reports to its listeners on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A task completes once, with a result or an exception. Listeners are never called from inside
 * the call that adds them: each one is posted to the main looper, also when it is added after the
 * task has completed, so under Robolectric they run when the main looper is idled.
 */
public class Task<TResult>
{
    private boolean complete = false;
    private TResult result = null;
    private Exception exception = null;
    private final List<Runnable> waiting = new ArrayList<>();

    Task()
    {
    }

    synchronized void setResult(TResult value)
    {
        checkNotComplete();
        result = value;
        complete = true;
        flush();
    }

    synchronized void setException(Exception value)
    {
        checkNotComplete();
        exception = value;
        complete = true;
        flush();
    }

    public synchronized boolean isSuccessful()
    {
        return complete && exception == null;
    }

    public synchronized TResult getResult()
    {
        if (!complete)
        {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null)
        {
            // This stub throws a plain RuntimeException here, where Play services wraps the
            // failure in a RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X
    {
        if (!complete)
        {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null)
        {
            if (exceptionType.isInstance(exception))
            {
                throw exceptionType.cast(exception);
            }
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized Exception getException()
    {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener)
    {
        enqueue(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    /** Like the plain variant, but the listener is dropped if the activity is destroyed by then. */
    public Task<TResult> addOnCompleteListener(final Activity activity, final OnCompleteListener<TResult> listener)
    {
        enqueue(new Runnable()
        {
            @Override
            public void run()
            {
                // Only a destroyed activity drops the listener in this stub; Play services removes
                // activity-scoped listeners as soon as the activity stops.
                if (activity != null && activity.isDestroyed())
                {
                    return;
                }
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<TResult> listener)
    {
        enqueue(new Runnable()
        {
            @Override
            public void run()
            {
                if (isSuccessful())
                {
                    listener.onSuccess(getResult());
                }
            }
        });
        return this;
    }

    private synchronized void enqueue(Runnable delivery)
    {
        if (complete)
        {
            post(delivery);
        }
        else
        {
            waiting.add(delivery);
        }
    }

    private void flush()
    {
        for (Runnable delivery : waiting)
        {
            post(delivery);
        }
        waiting.clear();
    }

    private void checkNotComplete()
    {
        if (complete)
        {
            throw new IllegalStateException("Task is already complete");
        }
    }

    private static void post(Runnable delivery)
    {
        new Handler(Looper.getMainLooper()).post(delivery);
    }
}
