/*
 * Runnable with two jobs chosen by kind. Kind 0 passes a SettingsActivity, a flag and a Function0
 * to LearningDataSectionKt.notifyIfNotSaved. Kind 1 either saves a DraftFile.Persisted snapshot to
 * the draft's file or removes that file. SettingsCleanupTask builds kind 0 tasks and posts them
 * with runOnUiThread. The three untyped fields hold different things per kind, so run casts them
 * back according to kind.
 */
package settings;

import app.clipboard.DraftFile;
import app.lorritec.keyboard.SettingsActivity;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import kotlin.jvm.functions.Function0;

public final class ConfigWriteTask implements Runnable {
    public final Object target;
    public final Object data;
    /**
     * Holds isNew for kind 1 and showSuccess for kind 0; in kind 1 a true value skips the write
     * and deletes the draft instead.
     */
    public final boolean flag;
    public final int kind;

    public ConfigWriteTask(DraftFile target, DraftFile.Persisted data, boolean isNew) {
        this.target = target;
        this.data = data;
        flag = isNew;
        kind = 1;
    }

    public ConfigWriteTask(SettingsActivity target, boolean showSuccess, Function0 fireCallback) {
        this.target = target;
        flag = showSuccess;
        data = fireCallback;
        kind = 0;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        Object data = this.data;
        Object target = this.target;
        // Any kind other than 0 is treated as a draft write, so kind 1 lands in the default
        // branch.
        switch (kind) {
            case 0:
                LearningDataSectionKt.notifyIfNotSaved((SettingsActivity) target, flag, (Function0) data);
                return;
            default: {
                DraftFile draftFile = (DraftFile) target;
                File destFile = draftFile.file;
                DraftFile.Persisted persisted = (DraftFile.Persisted) data;
                // A null snapshot or a true flag goes straight to deleteWithTemp below.
                if (persisted != null && !flag) {
                    try {
                        File parentFile = destFile.getParentFile();
                        if (parentFile != null) {
                            parentFile.mkdirs();
                        }
                        // write to a temporary file first, then move it into place
                        File tempFile = new File(destFile.getParentFile(), destFile.getName() + ".tmp");
                        DataOutputStream stream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile), 8192));
                        try {
                            // header: magic number, then format version
                            stream.writeInt(1129006404);
                            stream.writeInt(1);
                            // Fields follow in a fixed order: tab name, row id, original content,
                            // full text, then selection start and end. A reader must consume them
                            // in this same order.
                            DraftFile.writeString(stream, persisted.tab.name());
                            stream.writeLong(persisted.rowId);
                            DraftFile.writeString(stream, persisted.originalContent);
                            DraftFile.writeString(stream, persisted.fullText);
                            stream.writeInt(persisted.selectionStart);
                            stream.writeInt(persisted.selectionEnd);
                        } catch (Throwable error) {
                            // Any failure while writing, including non-IO errors, is passed to o
                            // with the stream and then rethrown; only IOException and
                            // SecurityException are caught further out, so other exceptions leave
                            // run.
                            B.s0_2.o(stream, error);
                            throw error;
                        }
                        B.s0_2.o(stream, null);
                        // If the temp file cannot be moved over destFile, both the temp file and
                        // the draft are removed and no saved copy remains.
                        if (!tempFile.renameTo(destFile)) {
                            tempFile.delete();
                            draftFile.deleteWithTemp();
                        }
                        return;
                    } catch (IOException | SecurityException e) {
                        // falls through to clearing the draft
                    }
                }
                // Reached when there was nothing to save, when flag was true, or when writing
                // threw IOException or SecurityException.
                draftFile.deleteWithTemp();
                return;
            }
        }
    }
}
