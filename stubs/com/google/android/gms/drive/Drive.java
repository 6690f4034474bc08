// Stand-in for Google Drive's API entry point: only the app-folder scope the game asks for at sign-in.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive
{
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private Drive()
    {
    }
}
