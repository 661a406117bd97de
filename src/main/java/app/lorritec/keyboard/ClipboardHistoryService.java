package app.lorritec.keyboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import java.util.List;

import app.listeners.Resettable;

/**
 * The clipboard history: a store of what was copied, kept in ClipboardDbHelper's table, and the
 * listener that hears of each change. ClipboardHistoryListener calls reset on every primary clip
 * change while the keyboard's window is attached (ClipboardWindowListener), and reset stores the
 * new clip at the top of the history.
 */
public final class ClipboardHistoryService implements Resettable {

    /** Told of every change to the stored clips. */
    public interface OnChangeListener {
        void on_clipboard_history_change();
    }

    /** The clipboard pane's name for the change listener. */
    public interface ClipboardStoreListener extends OnChangeListener {
    }

    /** How saving a snippet's shortcut ended. */
    public enum SaveOutcome {
        SAVED,
        DUPLICATE_PIN,
        FAILED
    }

    /** Finds or makes the one service of the app. */
    public static final class ServiceCompanion {
        public final ClipboardHistoryService getInstance(Context context) {
            synchronized (ServiceCompanion.class) {
                ClipboardHistoryService service = current;
                if (service == null) {
                    Context app = context.getApplicationContext();
                    service = new ClipboardHistoryService(app != null ? app : context);
                    current = service;
                }
                return service;
            }
        }

        public final ClipboardHistoryService forContext(Context context) {
            return getInstance(context);
        }

        /** Whether an app is a password manager or a browser with one, whose clips stay out. */
        public static boolean isPasswordManager(String packageName) {
            return packageName != null && Defaults.INSTANCE.getPASSWORD_MANAGER_PACKAGES().contains(packageName);
        }
    }

    public static final ServiceCompanion Companion = new ServiceCompanion();
    public static final ServiceCompanion companion = Companion;

    /** The service once made, or null before the first getInstance. */
    public static volatile ClipboardHistoryService current;

    public final Context context;
    public final ClipboardDbHelper db;
    public OnChangeListener listener;
    private int attachCount;

    private ClipboardHistoryService(Context context) {
        this.context = context;
        this.db = ClipboardDbHelper.getInstance(context);
    }

    public static ClipboardHistoryService getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public final ClipboardDbHelper getDbHelper() {
        return db;
    }

    public final ClipboardDbHelper getStore() {
        return db;
    }

    /** Opens the database, so the first read does not pay for its creation. */
    public final void ensureInitialized() {
        db.getWritableDatabase();
    }

    public final Object databaseLock() {
        return db;
    }

    /** The history's texts, newest first, with expired rows dropped. */
    public final List<String> currentClips() {
        synchronized (databaseLock()) {
            db.deleteExpired(System.currentTimeMillis());
            return db.contents(KeyboardTab.HISTORY);
        }
    }

    /** Drops a tab's rows with this content and tells the listener. */
    public final void removeEntry(KeyboardTab tab, String content) {
        int removed;
        synchronized (databaseLock()) {
            removed = db.deleteContent(tab, content);
        }
        if (removed > 0) {
            notifyChanged();
        }
    }

    public final void unpinEntry(String content) {
        removeEntry(KeyboardTab.PINNED, content);
    }

    public final void notifyChanged() {
        OnChangeListener l = listener;
        if (l != null) {
            l.on_clipboard_history_change();
        }
    }

    /**
     * Runs a change to the store under its lock; the listener is told when the change was made.
     */
    public final boolean commitEdit(kotlin.jvm.functions.Function0<Boolean> edit) {
        boolean changed;
        synchronized (databaseLock()) {
            changed = edit.invoke();
        }
        if (changed) {
            notifyChanged();
        }
        return changed;
    }

    /** The pinned clip, other than row exceptRowId, whose snippet trigger is this one, or null. */
    public static ClipboardDbHelper.Item findByTrigger(long exceptRowId, String trigger, List<ClipboardDbHelper.Item> items) {
        String tag = "#t:" + trigger;
        for (ClipboardDbHelper.Item item : items) {
            if (item.getGroupId() != exceptRowId && item.getTags().contains(tag)) {
                return item;
            }
        }
        return null;
    }

    /** Called on each primary clip change: stores the clip's text at the top of the history. */
    @Override
    public final void reset() {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) return;
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return;
        Config config = Config.globalConfigOrNull();
        if (config != null && !config.clipboard_history_enabled) return;
        ClipDescription description = clip.getDescription();
        boolean respectSensitive = config == null || config.clipboard_respect_sensitive_flag;
        if (respectSensitive && isSensitive(description)) return;
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        if (text == null) return;
        addClip(text.toString(), false);
    }

    /**
     * Stores a text at the top of the history. A private clip is kept only here, never on the
     * system clipboard. Blank text is not stored.
     */
    public final boolean addClip(String content, boolean isPrivate) {
        if (content.trim().isEmpty()) return false;
        Config config = Config.globalConfigOrNull();
        // A clip over the item size limit (in KB, 0 or less for none) is not stored.
        int maxKb = config != null ? config.clipboard_max_item_size_kb : 0;
        if (maxKb > 0 && content.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > maxKb * 1024L) return false;
        // The history duration is in minutes; a negative one keeps clips until they are deleted.
        int minutes = config != null ? config.clipboard_history_duration : -1;
        long now = System.currentTimeMillis();
        long expiry = minutes < 0 ? Long.MAX_VALUE : now + minutes * 60_000L;
        synchronized (databaseLock()) {
            db.insertHistory(content, now, expiry, isPrivate);
            int limit = config != null ? config.clipboard_history_limit : 0;
            if (limit > 0) {
                db.trimHistory(limit);
            }
        }
        notifyChanged();
        return true;
    }

    /** The keyboard's window came up: a clip copied while it was away is taken in now. */
    @Override
    public final void onAttached() {
        attachCount++;
        if (attachCount == 1) {
            reset();
        }
    }

    @Override
    public final void onDetached() {
        if (attachCount > 0) {
            attachCount--;
        }
    }

    /** A clip that its app marked sensitive (a password, a code) is never stored. */
    private static boolean isSensitive(ClipDescription description) {
        if (description == null || Build.VERSION.SDK_INT < 24) return false;
        PersistableBundle extras = description.getExtras();
        return extras != null && extras.getBoolean("android.content.extra.IS_SENSITIVE");
    }
}
