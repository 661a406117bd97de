package app.lorritec.keyboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import app.listeners.Resettable;
import app.redirect.RedirectConfig;
import app.redirect.RedirectConfigParser;
import app.redirect.UrlRedirector;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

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

    /** How the clipboard pane pastes into the field and shows a message; the keyboard implements it. */
    public interface PasteCallback {
        void pasteText(String text);

        /** Pastes a media clip from its file; false when the field takes no such content. */
        boolean pasteMedia(String mimeType, String path, boolean isPrivate);

        /** Shows a message in the keyboard's bar; false when it could not. */
        boolean display(String message);

        default boolean showMessage(String message) {
            return display(message);
        }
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
                Context app = context.getApplicationContext();
                // One per application: a new application (a new process's) does not keep the old one's store
                if (service == null || service.context != (app != null ? app : context)) {
                    service = new ClipboardHistoryService(app != null ? app : context);
                    current = service;
                }
                return service;
            }
        }

        /** How long a clip stays in the history, from the stored minutes; Long.MAX_VALUE when it stays until deleted. */
        public final long historyDurationMillis(android.content.SharedPreferences prefs) {
            int minutes;
            try {
                minutes = Integer.parseInt(prefs.getString("clipboard_history_duration", "-1"));
            } catch (RuntimeException e) {
                minutes = -1;
            }
            return minutes < 0 ? Long.MAX_VALUE : minutes * 60_000L;
        }

        public final ClipboardHistoryService forContext(Context context) {
            return getInstance(context);
        }

        /** Where the caret goes when a clip opens for editing: at its end. */
        public final int expandedCursor(CharSequence text) {
            return text.length();
        }

        /** Whether an app is a password manager or a browser with one, whose clips stay out. */
        public static boolean isPasswordManager(String packageName) {
            return packageName != null && Defaults.INSTANCE.getPASSWORD_MANAGER_PACKAGES().contains(packageName);
        }

        /** Whether the clip copied at [time] is one the keyboard put on the clipboard itself. */
        public static boolean isOwnClip(long time) {
            return time != 0 && time == ownClipTime;
        }

        /** Whether the device's autofill service is a password manager. */
        public static boolean isPasswordManagerActive() {
            ClipboardHistoryService service = current;
            String autofill = service == null ? null
                    : android.provider.Settings.Secure.getString(service.context.getContentResolver(), "autofill_service");
            android.content.ComponentName component = autofill == null ? null : android.content.ComponentName.unflattenFromString(autofill);
            return component != null && isPasswordManager(component.getPackageName());
        }
    }

    public static final ServiceCompanion Companion = new ServiceCompanion();
    public static final ServiceCompanion companion = Companion;

    /** The service once made, or null before the first getInstance. */
    public static volatile ClipboardHistoryService current;

    public final Context context;
    public final ClipboardDbHelper db;
    public final ClipboardManager clipboardManager;
    public OnChangeListener listener;
    public PasteCallback pasteCallback;
    /** A start asked for while the device was locked: served once it is unlocked. */
    public static volatile Context pendingContext;
    public static volatile PasteCallback pendingCallback;
    private long lastTimestamp;
    private int attachCount;
    /** Set once the keyboard put a clip on the system clipboard itself: that change is not taken in. */
    public volatile boolean ignoreNextClipChange;
    /** An edited clip on its way to the system clipboard, or null. */
    public volatile String pendingEditedText;
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());

    /** The clips' store, as getStore gives it (DispatchLambda3 kind 1 saves a clip's file through it). */
    public final ClipboardDbHelper store;

    private ClipboardHistoryService(Context context) {
        this.context = context;
        this.db = ClipboardDbHelper.getInstance(context);
        this.store = db;
        this.clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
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

    /** The clips' store, where a clip's file is found (decode.BiActionDispatcher kind 4), as getStore gives it. */
    public final ClipboardDbHelper getStorage() {
        return db;
    }

    /** Opens the database, so the first read does not pay for its creation. */
    public final void ensureInitialized() {
        db.getWritableDatabase();
    }

    public final ClipboardDbHelper getDatabase() {
        return db;
    }

    public final void ensureReady() {
        ensureInitialized();
    }

    public final void start() {
        ensureInitialized();
    }

    /** A time for a new row, after every time handed out before, so that rows keep their order. */
    public final synchronized long newTimestamp() {
        lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        return lastTimestamp;
    }

    /** The row being edited in the pane (its tab, or null when none, and its id). */
    public KeyboardTab editingTab;
    public long editingRowId;

    public final void beginEdit(KeyboardTab tab, long rowId) {
        editingTab = tab;
        editingRowId = rowId;
    }

    public final void setEditingEntry(KeyboardTab tab, long rowId) {
        beginEdit(tab, rowId);
    }

    /** History rows are written as they come, so a flush only drops the expired ones. */
    public final void flushHistory() {
        synchronized (databaseLock()) {
            db.deleteExpired(System.currentTimeMillis());
        }
    }

    /** Deleted rows leave the pane: the listener is told. */
    public final void removeIds(List<Long> ids) {
        if (!ids.isEmpty()) notifyChanged();
    }

    /** The history changed to these clips: the listener is told. */
    public final void publish(List<String> clips) {
        notifyChanged();
    }

    /**
     * Saves an edited clip in a tab (and its pinned copy when alsoPinned); with followClipboard, a clip that is on
     * the system clipboard is replaced there too.
     */
    public final EditOutcome updateEntry(String original, String text, KeyboardTab tab, boolean alsoPinned, boolean followClipboard) {
        if (text.trim().isEmpty()) return new EditOutcome(EditResult.Empty.INSTANCE, false);
        Config config = Config.globalConfigOrNull();
        int maxKb = config != null ? config.clipboard_max_item_size_kb : 0;
        if (maxKb > 0 && text.getBytes(StandardCharsets.UTF_8).length > maxKb * 1024L) {
            return new EditOutcome(EditResult.TooLarge.INSTANCE, false);
        }
        if (text.equals(original)) return new EditOutcome(EditResult.Saved.INSTANCE, false);
        int changed;
        synchronized (databaseLock()) {
            if (db.contents(tab).contains(text)) return new EditOutcome(EditResult.Duplicate.INSTANCE, false);
            changed = db.updateContent(tab, original, text);
            if (alsoPinned && tab != KeyboardTab.PINNED) db.updateContent(KeyboardTab.PINNED, original, text);
        }
        if (changed == 0) return new EditOutcome(EditResult.NotFound.INSTANCE, false);
        notifyChanged();
        boolean followed = false;
        if (followClipboard && clipboardManager != null) {
            ClipData clip = clipboardManager.getPrimaryClip();
            CharSequence current = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
            if (current != null && current.toString().equals(original)) {
                followEditOnSystemClipboard(text);
                followed = true;
            }
        }
        return new EditOutcome(EditResult.Saved.INSTANCE, followed);
    }

    /** A cleaned text in place of a clip (the pane's clean action); the pinned copy too when replacePinned. */
    public final EditOutcome replaceContent(String original, String cleaned, KeyboardTab tab, boolean replacePinned, boolean followClipboard) {
        return updateEntry(original, cleaned, tab != null ? tab : KeyboardTab.HISTORY, replacePinned, followClipboard);
    }

    /** Puts a clip on the system clipboard without taking it into the history again. */
    public final void copyToClipboard(ClipboardEntry entry, boolean quiet) {
        if (clipboardManager == null) return;
        ignoreNextClipChange = quiet;
        clipboardManager.setPrimaryClip(ClipData.newPlainText("clipboard", entry.getName()));
        ClipDescription description = clipboardManager.getPrimaryClipDescription();
        if (description != null && Build.VERSION.SDK_INT >= 26) ownClipTime = description.getTimestamp();
    }

    /** When the clip the keyboard last put on the system clipboard was copied, or 0. */
    public static volatile long ownClipTime;

    /**
     * The clip the keyboard holds for the clipboard with its data, until CacheClearTask for its key clears them
     * (only when it is to clear itself). Guarded by the service's monitor.
     */
    public Entry currentEntry;
    public Object currentData;

    /** A held clip: its key, and whether it clears itself after a while. */
    public static final class Entry {
        public final long key;
        public final boolean autoClear;

        public Entry(long key, boolean autoClear) {
            this.key = key;
            this.autoClear = autoClear;
        }
    }

    /** The tags used in the pinned tab, for the filter dialog. */
    public final Set<String> pinnedTags() {
        return tagsOf(KeyboardTab.PINNED);
    }

    /** The tags used in the to-do tab. */
    public final Set<String> todoTags() {
        return tagsOf(KeyboardTab.TODOS);
    }

    private Set<String> tagsOf(KeyboardTab tab) {
        Set<String> tags = new java.util.TreeSet<>();
        synchronized (databaseLock()) {
            for (ClipboardEntry entry : db.entries(tab, null)) tags.addAll(entry.getTags());
        }
        return tags;
    }

    /** The history's entries, newest first. */
    public final List<ClipboardEntry> snapshot() {
        synchronized (databaseLock()) {
            return db.entries(KeyboardTab.HISTORY, null);
        }
    }

    /** Sets a to-do's status (active, planned or completed). */
    public final void updateStatus(String content, String status) {
        synchronized (databaseLock()) {
            db.updateStatus(content, status);
        }
        notifyTodosChanged();
    }

    /** Ticks a to-do off, or back on. */
    public final void toggleTodo(ClipboardEntry entry) {
        updateStatus(entry.getName(), "completed".equals(entry.getSubtitle()) ? "active" : "completed");
    }

    /** On the to-dos tab, the to-do button takes the row off the list. */
    public final void handleTodoEntry(String content) {
        removeEntry(KeyboardTab.TODOS, content);
    }

    /** The history tab's rows (EntriesLoader). */
    public final List<ClipboardEntry> historyItems() {
        return getDatabase().entries(KeyboardTab.HISTORY, null);
    }

    /** Where a clip's stored file is found (EntriesLoader): the image decoder's fileFor. */
    public final ClipImageDecoder fileStore() {
        return imageDecoder();
    }

    /** Reads the media files of clips. */
    public final ClipImageDecoder imageDecoder() {
        return new ClipImageDecoder(context);
    }

    /** Run by PinnedChangeNotifier when the pinned clips change; null while nobody listens. */
    public static ActionDispatcher3 pinnedChangeListener;

    /** The pinned clips changed: the pane is told. */
    public static void notifyPinnedChanged() {
        ClipboardHistoryService service = current;
        if (service != null) service.notifyChanged();
    }

    public static void notifyPinChanged() {
        notifyPinnedChanged();
    }

    public final void notifyTodosChanged() {
        notifyChanged();
    }

    public final Object databaseLock() {
        return db;
    }

    public final Object getLock() {
        return databaseLock();
    }

    public final void ensureLoaded() {
        ensureReady();
    }

    /** The snippets by trigger word: what a word stands for, and whether the history holds a text. */
    public final Snippets dictionary = new Snippets();

    public final class Snippets {
        /** The text of the pinned clip whose trigger is word, or null. */
        public final String lookup(String word) {
            ClipboardDbHelper.Item item = findByTrigger(-1L, word, db.loadItems());
            return item != null ? item.getId() : null;
        }

        /** Whether the history already holds text. */
        public final boolean has(String text) {
            return db.contents(KeyboardTab.HISTORY).contains(text);
        }
    }

    /** The history's texts, newest first; a text added to it is stored at the top of the history. */
    public final List<String> history() {
        final List<String> clips = db.contents(KeyboardTab.HISTORY);
        return new java.util.AbstractList<String>() {
            @Override public String get(int index) { return clips.get(index); }
            @Override public int size() { return clips.size(); }
            @Override public boolean add(String text) {
                db.insertHistory(text, newTimestamp(), Long.MAX_VALUE, false);
                return true;
            }
        };
    }

    /** Stores word at the top of the history. */
    public final void addEntry(String word) {
        addClip(word, false);
    }

    /** Drops the history's rows with this text. */
    public final void removeEntry(String word) {
        removeEntry(KeyboardTab.HISTORY, word);
    }

    /** The maintenance run at start (runStartupMaintenance): the history is trimmed. */
    public final void runMaintenance() {
        trimHistory();
    }

    /** What a maintenance run keeps while it waits for its work on the IO threads. */
    public static final class StateHolder {
    }

    /** The startup maintenance: [runMaintenance] on the IO dispatcher (StartupMaintenanceCoroutine), awaited. */
    public final Object runStartupMaintenance$LorriTec_release(kotlin.coroutines.Continuation<? super kotlin.Unit> completion) {
        return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(), new StartupMaintenanceCoroutine(this, null), completion);
    }

    /** Drops the expired history rows and those past the configured count limit (0 or less for none). */
    public final void trimHistory() {
        Config config = Config.globalConfigOrNull();
        int limit = config != null ? config.clipboard_history_limit : 0;
        synchronized (databaseLock()) {
            db.deleteExpired(System.currentTimeMillis());
            if (limit > 0) db.trimHistory(limit);
        }
        notifyChanged();
    }

    /** The history's texts, newest first, with expired rows dropped. */
    public final List<String> currentClips() {
        synchronized (databaseLock()) {
            db.deleteExpired(System.currentTimeMillis());
            return db.contents(KeyboardTab.HISTORY);
        }
    }

    /** Drops a tab's rows with this content and tells the listener. */
    public final void removeEntry(KeyboardTab tab, ClipboardEntry entry) {
        removeEntry(tab, entry.getName());
    }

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

    /**
     * Called on each primary clip change: stores the clip's text at the top of the history, unless a capture rule
     * keeps it out (history off, a password manager's field, the sensitive flag, text-only mode and a clip that is
     * not text). Links lose their tracking parameters when link cleaning is on, on the system clipboard too.
     */
    @Override
    public final void reset() {
        if (ignoreNextClipChange) {
            ignoreNextClipChange = false;
            pendingEditedText = null;
            return;
        }
        ClipboardManager manager = clipboardManager;
        if (manager == null) return;
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return;
        ClipboardCaptureSettings capture = captureSettings();
        if (!capture.historyEnabled) return;
        if (capture.excludePasswordManagers && ServiceCompanion.isPasswordManager(focusedPackage())) return;
        ClipDescription description = clip.getDescription();
        if (capture.respectSensitiveFlag && isSensitive(description)) return;
        if (capture.textOnly && description != null && !description.hasMimeType("text/*")) return;
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        if (text == null) return;
        String content = text.toString();
        ClipboardSanitizeSettings sanitize = sanitizeSettings();
        if (sanitize.getSanitizeLinks()) {
            String clean = cleanLinks(content, sanitize);
            if (!clean.equals(content)) {
                content = clean;
                if (sanitize.getRewriteSystemClipboard()) rewriteSystemClipboard(clean);
            }
        }
        addClip(content, false);
    }

    // A capture of clips that carry a content URI (UriCaptureCoroutine): each is read as text, the texts are stored,
    // and the capture ends.

    /** A clip as a capture gathers it: its text, and the content URI it is read from (null once read). */
    public static final class ClipEntry {
        public final String text;
        public final android.net.Uri uri;

        public ClipEntry(String text, android.net.Uri uri) {
            this.text = text;
            this.uri = uri;
        }
    }

    /** The clip at [uri] read as text, as the clipboard would paste it. */
    public final ClipEntry resolveUriClip(android.net.Uri uri) {
        CharSequence text = new ClipData.Item(uri).coerceToText(context);
        return new ClipEntry(text == null ? null : text.toString(), null);
    }

    /** The captured clips' texts go into the history, oldest first so the newest is on top. */
    public final void commitCapturedClips(List<ClipEntry> clips, long first, long second, long token, app.keyboard.fields.FieldSession session) {
        for (int i = clips.size() - 1; i >= 0; i--) {
            String text = clips.get(i).text;
            if (text != null && !text.isEmpty()) addClip(text, false);
        }
    }

    /** The capture under [token] is over. */
    public final void endCapture(long token) {
        if (captureToken == token) captureToken = 0L;
    }

    /** The capture under way (0: none). */
    public long captureToken;

    /** The capture options as the settings hold them. */
    public final ClipboardCaptureSettings captureSettings() {
        Config c = Config.globalConfigOrNull();
        if (c == null) return new ClipboardCaptureSettings(true, true, true, false, true, 10);
        return new ClipboardCaptureSettings(c.clipboard_history_enabled, c.clipboard_exclude_password_managers,
                c.clipboard_respect_sensitive_flag, c.clipboard_text_only, c.clipboard_media_enabled,
                c.clipboard_max_media_size_mb);
    }

    /** The link cleaning options as the settings hold them. */
    public final ClipboardSanitizeSettings sanitizeSettings() {
        Config c = Config.globalConfigOrNull();
        if (c == null) return new ClipboardSanitizeSettings(false, false, false, null, true);
        return new ClipboardSanitizeSettings(c.clipboard_sanitize_links_enabled, c.clipboard_embed_enrich_enabled,
                c.clipboard_custom_rules_enabled, c.clipboard_custom_rules_uri, c.clipboard_sanitize_system_clipboard);
    }

    /** The text with the tracking parameters of its links taken out: the app's rules, then the imported ones. */
    public final String cleanLinks(String text, ClipboardSanitizeSettings settings) {
        String out = text;
        try (InputStream in = context.getAssets().open("url_rules/default.json")) {
            out = new UrlRedirector(RedirectConfigParser.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))).redirect(out);
            File custom = new File(context.getFilesDir(), "url_rules/custom.substitutions.json");
            if (settings.getCustomRules() && custom.exists()) {
                String rules = new String(java.nio.file.Files.readAllBytes(custom.toPath()), StandardCharsets.UTF_8);
                out = new UrlRedirector(RedirectConfigParser.parse(rules)).redirect(out);
            }
        } catch (Exception e) {
            log.Log2.logMessage("Link rules not read: ", e.getMessage(), "ClipboardHistory");
        }
        return out;
    }

    /** A clip change taken in on a background thread. */
    public final void runPending() {
        reset();
    }

    /** Puts a cleaned text on the system clipboard in place of what was copied. */
    public final void rewriteSystemClipboard(String text) {
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new RewriteClipboardJob(this, text, null));
    }

    /** Puts an edited clip on the system clipboard, so that a paste elsewhere gets the edit. */
    public final void followEditOnSystemClipboard(String text) {
        pendingEditedText = text;
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new FollowEditClipboardJob(this, text, null));
    }

    /** The package of the app whose field the keyboard types into, or null. */
    private static String focusedPackage() {
        LorriTecService ime = LorriTecService._instance;
        android.view.inputmethod.EditorInfo info = ime != null ? ime.getCurrentInputEditorInfo() : null;
        return info != null ? info.packageName : null;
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
        int bytes = content.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
        if (maxKb > 0 && bytes > maxKb * 1024L) {
            showTooLargeMessage((int) ((bytes + 1023L) / 1024L), maxKb);
            return false;
        }
        // The history duration is in minutes; a negative one keeps clips until they are deleted.
        int minutes = config != null ? config.clipboard_history_duration : -1;
        long now = newTimestamp();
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

    /** Tells the user a clip over the size limit (sizes in KB) was not kept: in the keyboard's bar, else as a toast. */
    public final void showTooLargeMessage(int currentSize, int maxSize) {
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new TooLargeMessageCoroutine(this, currentSize, maxSize, null));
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

    // ---- KeyboardShutdown's names (helper input2): what the keyboard's teardown stops and unregisters. ----
    /** A receiver of system broadcasts registered on the history's context, or null. */
    public android.content.BroadcastReceiver systemReceiver;
    /** The receiver of in-app (local) broadcasts about link cleaning, and whether it is registered. */
    public android.content.BroadcastReceiver sanitizationReceiver;
    public boolean sanitizationReceiverRegistered;
    /** A clip listener the history registered on the clipboard itself, and whether it is. */
    public ClipboardManager.OnPrimaryClipChangedListener clipListener;
    public boolean listenerRegistered;

    /** Stops the work the history started and has not finished: its coroutines (the too-large message). */
    public final void cancelPendingWork() {
        kotlinx.coroutines.JobKt.cancelChildren(scope.getCoroutineContext(), null);
    }
}
