// Stand-in for Play Games' saved-game metadata change: only the description.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange
{
    private final String description;

    private SnapshotMetadataChange(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * This builder sets only the description, while Play Games' builder also sets played time,
     * progress value and cover image.
     */
    public static final class Builder
    {
        private String description = null;

        public Builder setDescription(String description)
        {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build()
        {
            return new SnapshotMetadataChange(description);
        }
    }
}
