// Stand-in for Google Sign-In's account: a player id and display name, no real Google account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
    private final String id;
    private final String displayName;

    private GoogleSignInAccount(String id, String displayName)
    {
        this.id = id;
        this.displayName = displayName;
    }

    /** Makes an account for the given player; tests use it to play an opponent through the Games stand-ins. */
    public static GoogleSignInAccount forPlayer(String playerId, String displayName)
    {
        if (playerId == null)
        {
            throw new IllegalArgumentException("playerId must not be null");
        }
        // A null display name becomes the id; the real account's getDisplayName can return null.
        return new GoogleSignInAccount(playerId, displayName != null ? displayName : playerId);
    }

    /** The local player: system properties "games.player.id" (default "player1") and "games.player.name" (default "Player"). */
    static GoogleSignInAccount localPlayer()
    {
        return new GoogleSignInAccount(System.getProperty("games.player.id", "player1"),
                System.getProperty("games.player.name", "Player"));
    }

    public String getId()
    {
        return id;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    @Override
    public String toString()
    {
        return "GoogleSignInAccount{" + id + ", " + displayName + "}";
    }
}
