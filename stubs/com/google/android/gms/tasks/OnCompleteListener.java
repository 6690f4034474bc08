// Stand-in for Google Play services' task completion listener, for running the game under Robolectric.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult>
{
    void onComplete(Task<TResult> task);
}
