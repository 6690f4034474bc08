// Stand-in for Play Games' saved-game Snapshot: an opened save slot and its contents.
package com.google.android.gms.games.snapshot;

public interface Snapshot
{
    SnapshotContents getSnapshotContents();
}
