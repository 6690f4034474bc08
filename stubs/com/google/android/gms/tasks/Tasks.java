// Stand-in for Google Play services' Tasks factory: makes already-completed tasks for the other stand-ins.
package com.google.android.gms.tasks;

public final class Tasks
{
    private Tasks()
    {
    }

    public static <TResult> Task<TResult> forResult(TResult result)
    {
        Task<TResult> task = new Task<>();
        task.setResult(result);
        return task;
    }

    public static <TResult> Task<TResult> forException(Exception exception)
    {
        if (exception == null)
        {
            throw new IllegalArgumentException("exception must not be null");
        }
        Task<TResult> task = new Task<>();
        task.setException(exception);
        return task;
    }
}
