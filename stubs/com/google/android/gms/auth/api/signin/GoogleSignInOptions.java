// Stand-in for Google Sign-In's options: remembers the requested scopes, nothing else.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleSignInOptions
{
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN =
            new GoogleSignInOptions(Collections.singletonList(new Scope("https://www.googleapis.com/auth/games_lite")));

    private final List<Scope> scopes;

    private GoogleSignInOptions(List<Scope> scopes)
    {
        this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
    }

    public static final class Builder
    {
        private final List<Scope> scopes = new ArrayList<>();

        public Builder(GoogleSignInOptions options)
        {
            scopes.addAll(options.scopes);
        }

        public Builder requestScopes(Scope... requested)
        {
            for (Scope scope : requested)
            {
                if (!scopes.contains(scope))
                {
                    scopes.add(scope);
                }
            }
            return this;
        }

        public GoogleSignInOptions build()
        {
            return new GoogleSignInOptions(scopes);
        }
    }
}
