// Stand-in for Play Games' saved-games client: each save slot is the file files/snapshot_<name> of the app.
// A slot once opened stays open, and can't be opened again, until it is committed or discarded.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public class SnapshotsClient
{
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    static final int STATUS_SNAPSHOT_NOT_FOUND = 26570;
    static final int STATUS_SNAPSHOT_COMMIT_FAILED = 26572;
    static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 26573;

    private static final Set<String> openSlots = new HashSet<>();

    private final Context context;

    SnapshotsClient(Activity activity, GoogleSignInAccount account)
    {
        // The account is ignored, so every account on the device shares the same slots, while Play
        // Games keeps saved games per player.
        this.context = activity.getApplicationContext();
    }

    public static class DataOrConflict<T>
    {
        private final T data;

        DataOrConflict(T data)
        {
            this.data = data;
        }

        public T getData()
        {
            return data;
        }

        public boolean isConflict()
        {
            // Never a conflict here, whatever conflictPolicy open got; Play Games can return a
            // conflict when the policy leaves resolution to the caller.
            return false;
        }
    }

    /** Opens the slot: its contents are what the last commitAndClose wrote (empty when new and createIfNotFound). */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy)
    {
        File file = fileFor(name);
        byte[] bytes;
        if (openSlots.contains(file.getPath()))
        {
            return Tasks.forException(new ApiException(STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE));
        }
        if (file.exists())
        {
            try
            {
                bytes = Files.readAllBytes(file.toPath());
            }
            catch (IOException ex)
            {
                return Tasks.forException(ex);
            }
        }
        else if (createIfNotFound)
        {
            bytes = new byte[0];
        }
        else
        {
            return Tasks.forException(new ApiException(STATUS_SNAPSHOT_NOT_FOUND));
        }
        openSlots.add(file.getPath());
        return Tasks.forResult(new DataOrConflict<Snapshot>(new OpenSnapshot(file, bytes)));
    }

    /** Writes the snapshot's bytes to its file and closes it. */
    public Task<Void> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange)
    {
        if (!(snapshot instanceof OpenSnapshot))
        {
            return Tasks.forException(new IllegalArgumentException("Not a snapshot opened by this client"));
        }
        OpenSnapshot open = (OpenSnapshot) snapshot;
        if (open.contents.closed)
        {
            return Tasks.forException(new ApiException(STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE));
        }
        open.contents.closed = true;
        openSlots.remove(open.file.getPath());
        File parent = open.file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs())
        {
            return Tasks.forException(new ApiException(STATUS_SNAPSHOT_COMMIT_FAILED));
        }
        // The metadata change is ignored: no description, played time or cover image is stored,
        // unlike Play Games.
        try (OutputStream out = new FileOutputStream(open.file))
        {
            out.write(open.contents.data);
        }
        catch (IOException ex)
        {
            return Tasks.forException(ex);
        }
        return Tasks.forResult(null);
    }

    /** Closes the snapshot and leaves its slot as it was. */
    public Task<Void> discardAndClose(Snapshot snapshot)
    {
        if (!(snapshot instanceof OpenSnapshot))
        {
            return Tasks.forException(new IllegalArgumentException("Not a snapshot opened by this client"));
        }
        OpenSnapshot open = (OpenSnapshot) snapshot;
        open.contents.closed = true;
        openSlots.remove(open.file.getPath());
        return Tasks.forResult(null);
    }

    private File fileFor(String name)
    {
        return new File(context.getFilesDir(), "snapshot_" + name);
    }

    private static final class OpenSnapshot implements Snapshot
    {
        final File file;
        final Contents contents;

        OpenSnapshot(File file, byte[] bytes)
        {
            this.file = file;
            this.contents = new Contents(bytes);
        }

        @Override
        public SnapshotContents getSnapshotContents()
        {
            return contents;
        }
    }

    private static final class Contents implements SnapshotContents
    {
        byte[] data;
        boolean closed = false;

        Contents(byte[] data)
        {
            this.data = data;
        }

        @Override
        public byte[] readFully() throws IOException
        {
            if (closed)
            {
                throw new IOException("Snapshot contents are closed");
            }
            return data.clone();
        }

        @Override
        public boolean writeBytes(byte[] content)
        {
            if (closed || content == null)
            {
                return false;
            }
            data = content.clone();
            return true;
        }
    }
}
