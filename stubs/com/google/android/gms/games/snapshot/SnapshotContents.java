// Stand-in for Play Games' saved-game contents: the bytes of an opened save slot.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public interface SnapshotContents
{
    byte[] readFully() throws IOException;

    boolean writeBytes(byte[] content);
}
