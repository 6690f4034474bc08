// Stand-in for Google Sign-In's client: the signed-in state lives in the app's "games_standin" preferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient
{
    private final Context context;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options)
    {
        // The options are ignored here, while the real client requests the scopes they name.
        this.context = activity.getApplicationContext();
    }

    /** Succeeds with the local player's account while signed in ("signedIn" defaults to true), else fails with status 4. */
    public Task<GoogleSignInAccount> silentSignIn()
    {
        if (GoogleSignIn.isSignedIn(context))
        {
            return Tasks.forResult(GoogleSignInAccount.localPlayer());
        }
        return Tasks.forException(new ApiException(GoogleSignIn.STATUS_SIGN_IN_REQUIRED));
    }

    /**
     * There is no account picker: the intent already names the local player, and passing it to
     * GoogleSignIn.getSignedInAccountFromIntent signs that player in. Nothing answers the intent on its
     * own; under Robolectric the test returns it as the activity result, e.g.
     * shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, intent).
     */
    public Intent getSignInIntent()
    {
        GoogleSignInAccount local = GoogleSignInAccount.localPlayer();
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra(GoogleSignIn.EXTRA_PLAYER_ID, local.getId());
        intent.putExtra(GoogleSignIn.EXTRA_PLAYER_NAME, local.getDisplayName());
        return intent;
    }

    public Task<Void> signOut()
    {
        GoogleSignIn.setSignedIn(context, false);
        return Tasks.forResult(null);
    }
}
