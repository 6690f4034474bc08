// Stand-in for Google Sign-In's entry point: signs in the local player without any account picker.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn
{
    /** Action of the stand-in sign-in intent (see {@link GoogleSignInClient#getSignInIntent()}). */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN_STANDIN";
    /** Extras of the stand-in sign-in intent: the signed-in player's id and display name. */
    public static final String EXTRA_PLAYER_ID = "com.google.android.gms.auth.standin.PLAYER_ID";
    public static final String EXTRA_PLAYER_NAME = "com.google.android.gms.auth.standin.PLAYER_NAME";

    static final String PREFS_NAME = "games_standin";
    static final String KEY_SIGNED_IN = "signedIn";

    static final int STATUS_SIGN_IN_REQUIRED = 4;
    static final int STATUS_SIGN_IN_CANCELLED = 12501;

    private static Context appContext = null;

    private GoogleSignIn()
    {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(activity, options);
    }

    /**
     * Reads the result of the sign-in activity. The stand-in intent already carries the account, so
     * handing it back (under Robolectric: shadowOf(activity).receiveResult(signInIntent, RESULT_OK, signInIntent))
     * signs the player in; anything else (no data, no account extra) is a cancelled sign-in.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        if (data == null || data.getStringExtra(EXTRA_PLAYER_ID) == null)
        {
            return Tasks.forException(new ApiException(STATUS_SIGN_IN_CANCELLED));
        }
        setSignedIn(appContext, true);
        return Tasks.forResult(GoogleSignInAccount.forPlayer(data.getStringExtra(EXTRA_PLAYER_ID),
                data.getStringExtra(EXTRA_PLAYER_NAME)));
    }

    static boolean isSignedIn(Context context)
    {
        // With no stored flag the player counts as signed in, so a first silentSignIn succeeds;
        // the real API needs an earlier sign-in.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SIGNED_IN, true);
    }

    static void setSignedIn(Context context, boolean signedIn)
    {
        if (context == null)
        {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SIGNED_IN, signedIn).apply();
    }
}
