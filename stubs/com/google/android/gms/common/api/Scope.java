// Stand-in for Google Play services' OAuth Scope: just the scope's name.
package com.google.android.gms.common.api;

public final class Scope
{
    private final String scopeUri;

    /**
     * This accepts a null or empty URI, while the Play services Scope throws on one.
     */
    public Scope(String scopeUri)
    {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri()
    {
        return scopeUri;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Scope && ((Scope) other).scopeUri.equals(scopeUri);
    }

    @Override
    public int hashCode()
    {
        return scopeUri.hashCode();
    }

    @Override
    public String toString()
    {
        return scopeUri;
    }
}
