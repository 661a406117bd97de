/*
 * Clears the clipboard service's current entry and its data, but only if that entry is still
 * marked for auto-clear and still carries the key captured when this task was created. A newer
 * entry with a different key is left alone.
 */
package app.lorritec.keyboard;

public final class CacheClearTask implements Runnable {
    public final ClipboardHistoryService cache;
    public final long key;

    public CacheClearTask(ClipboardHistoryService clipboardHistoryService, long key) {
        this.cache = clipboardHistoryService;
        this.key = key;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ClipboardHistoryService clipboardHistoryService = this.cache;
        long key = this.key;
        // Locks on the service object, so the check and both null writes happen as one step for
        // any other code that synchronizes on the same instance.
        synchronized (clipboardHistoryService) {
            ClipboardHistoryService.Entry entry = clipboardHistoryService.currentEntry;
            if (entry != null && entry.autoClear && entry.key == key) {
                clipboardHistoryService.currentEntry = null;
                clipboardHistoryService.currentData = null;
            }
        }
    }
}
