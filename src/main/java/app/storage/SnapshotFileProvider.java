package app.storage;

import app.entity.SnapshotStore;

import java.io.File;

/**
 * Gives a file of the entity snapshot lazily, on first use. Kind 1 (the only one asked for) is the
 * backup file beside the snapshot, "&lt;snapshot&gt;.tmp", that a write fills and syncs before it
 * is renamed over the snapshot.
 */
public final class SnapshotFileProvider implements kotlin.jvm.functions.Function0<File> {
    public final int kind;
    public final Object owner;

    public SnapshotFileProvider(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public File invoke() {
        File snapshot = ((SnapshotStore) this.owner).getSnapshotFile();
        return new File(snapshot.getParentFile(), snapshot.getName() + ".tmp");
    }
}
