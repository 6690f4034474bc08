// Stand-in for Play Games' players client: reports the player of the account it was made for.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient
{
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account)
    {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer()
    {
        // Player id is the account's id here, not a separate Play Games id.
        final String id = account.getId();
        final String name = account.getDisplayName();
        return Tasks.forResult(new Player()
        {
            @Override
            public String getDisplayName()
            {
                return name;
            }

            @Override
            public String getPlayerId()
            {
                return id;
            }
        });
    }
}
