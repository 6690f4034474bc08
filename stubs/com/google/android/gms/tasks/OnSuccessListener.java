// Stand-in for Google Play services' task success listener, for running the game under Robolectric.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult>
{
    void onSuccess(TResult result);
}
