package app.lorritec.keyboard

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.json.JSONArray

/**
 * The clipboard's database: a table per tab, as ClipboardHistoryView's and SwitchAction's queries
 * name them: clipboard_entries (history), pinned_entries and todo_entries. Pinned and to-do rows
 * keep a hand-made order in position (ascending, ReorderPolicy's) and content_hash, the trimmed
 * text's hashCode, which SwitchAction's duplicate check reads. History rows carry an expiry; rows
 * kept for good have an expiry of Long.MAX_VALUE, which ClipboardHistoryView's expiry query leaves out.
 */
class ClipboardDbHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    private val appContext: Context = context

    companion object {
        const val DATABASE_NAME = "clipboard.db"
        const val DATABASE_VERSION = 3
        const val TABLE = "clipboard_entries"
        const val PINNED_TABLE = "pinned_entries"
        const val TODO_TABLE = "todo_entries"

        /** The table behind a tab. */
        @JvmStatic
        fun table(tab: KeyboardTab): String = when (tab) {
            KeyboardTab.HISTORY -> TABLE
            KeyboardTab.PINNED -> PINNED_TABLE
            KeyboardTab.TODOS -> TODO_TABLE
        }

        @Volatile
        private var instance: ClipboardDbHelper? = null

        @JvmStatic
        fun getInstance(context: Context): ClipboardDbHelper =
            (context.applicationContext ?: context).let { app ->
                // One per application, like the history service that reads it
                instance?.takeIf { it.appContext === app } ?: synchronized(this) {
                    instance?.takeIf { it.appContext === app } ?: ClipboardDbHelper(app).also { instance = it }
                }
            }

        @JvmStatic
        fun open(context: Context): ClipboardDbHelper = getInstance(context)
    }

    /**
     * A pinned clip as the snippet code sees it: its row id, its text, its tags (a "#t:" tag
     * names its trigger), whether it is private and when it expires.
     */
    class Item(
        val groupId: Long,
        val id: String,
        val tags: List<String>,
        val isSensitive: Boolean,
        private val expiry: Long,
    ) {
        fun isExpired(): Boolean = expiry <= System.currentTimeMillis()
    }

    override fun onCreate(db: SQLiteDatabase) = KeyboardTab.values().forEach { tab ->
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ${table(tab)} (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "content TEXT NOT NULL, " +
                "content_hash TEXT, " +
                "timestamp INTEGER NOT NULL, " +
                "expiry_timestamp INTEGER NOT NULL DEFAULT ${Long.MAX_VALUE}, " +
                "position REAL NOT NULL DEFAULT 0, " +
                "mime_type TEXT, " +
                "file_path TEXT, " +
                "data BLOB, " +
                "title TEXT, " +
                "is_snippet INTEGER NOT NULL DEFAULT 0, " +
                "shortcut TEXT, " +
                "tags TEXT, " +
                "status TEXT, " +
                "is_private INTEGER NOT NULL DEFAULT 0)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        KeyboardTab.values().forEach { db.execSQL("DROP TABLE IF EXISTS ${table(it)}") }
        onCreate(db)
    }

    /** The hash SwitchAction looks a pinned or to-do clip up by: the trimmed text's hashCode. */
    private fun hashOf(content: String): String = content.trim().hashCode().toString()

    /** A position before every row of [tab], so a new row shows first. */
    private fun topPosition(db: SQLiteDatabase, tab: KeyboardTab): Double =
        db.rawQuery("SELECT COALESCE(MIN(position), 0) FROM ${table(tab)}", null)
            .use { if (it.moveToFirst()) it.getDouble(0) - 1024.0 else 0.0 }

    /** Values are stored as they are, so the stored form of a value is the value itself. */
    fun encodeValue(table: String, value: String): String = value

    /** The contents of a tab's rows, newest first (pinned rows by position). */
    fun contents(tab: KeyboardTab): List<String> =
        readableDatabase.rawQuery(
            "SELECT content FROM ${table(tab)} ORDER BY position ASC, timestamp DESC, id DESC",
            null,
        ).use { cursor ->
            val out = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) out += cursor.getString(0)
            out
        }

    /** Adds a history row, or moves an equal one to the top; returns its id. */
    fun insertHistory(content: String, timestamp: Long, expiryTimestamp: Long, isPrivate: Boolean): Long {
        val db = writableDatabase
        db.delete(TABLE, "content = ?", arrayOf(content))
        val values = ContentValues().apply {
            put("content", content)
            put("timestamp", timestamp)
            put("expiry_timestamp", expiryTimestamp)
            put("mime_type", "text/plain")
            put("is_private", if (isPrivate) 1 else 0)
        }
        return db.insert(TABLE, null, values)
    }

    /** Pins a copy of a clip; false when that content is pinned already. */
    fun addPinned(
        content: String,
        mimeType: String?,
        path: String?,
        data: ByteArray?,
        title: String?,
        isSnippet: Boolean,
        shortcut: String?,
    ): Boolean {
        val db = writableDatabase
        val exists = db.rawQuery(
            "SELECT 1 FROM $PINNED_TABLE WHERE content = ? LIMIT 1",
            arrayOf(content),
        ).use { it.moveToFirst() }
        if (exists) return false
        val values = ContentValues().apply {
            put("content", content)
            put("content_hash", hashOf(content))
            put("timestamp", System.currentTimeMillis())
            put("position", topPosition(db, KeyboardTab.PINNED))
            put("mime_type", mimeType)
            put("file_path", path)
            put("data", data)
            put("title", title)
            put("is_snippet", if (isSnippet) 1 else 0)
            put("shortcut", shortcut)
        }
        return db.insert(PINNED_TABLE, null, values) != -1L
    }

    /** Removes the rows of a tab with this content; returns how many went. */
    fun deleteContent(tab: KeyboardTab, content: String): Int =
        writableDatabase.delete(table(tab), "content = ?", arrayOf(content))

    /** Keeps the newest [limit] history rows. */
    fun trimHistory(limit: Int): Int =
        writableDatabase.delete(
            TABLE,
            "id NOT IN (SELECT id FROM $TABLE ORDER BY timestamp DESC, id DESC LIMIT ?)",
            arrayOf(limit.toString()),
        )

    /** How many rows the history tab holds. */
    /** Writes [bytes] to the clip file [name] (where ClipImageDecoder.fileFor finds it) and gives that file. */
    fun save(name: String, bytes: ByteArray): java.io.File =
        ClipImageDecoder(appContext).fileFor(name).also { it.parentFile?.mkdirs(); it.writeBytes(bytes) }

    /** The clip file [name], where [save] writes it. */
    fun resolveFile(name: String): java.io.File = ClipImageDecoder(appContext).fileFor(name)

    fun count(): Int =
        DatabaseUtils.queryNumEntries(readableDatabase, TABLE).toInt()

    /** Drops history rows whose expiry has passed. */
    fun deleteExpired(now: Long): Int =
        writableDatabase.delete(
            TABLE,
            "expiry_timestamp < ?",
            arrayOf(now.toString()),
        )

    /** The pinned clips with their tags. */
    fun loadItems(): List<Item> =
        readableDatabase.rawQuery(
            "SELECT id, content, tags, is_private, expiry_timestamp FROM $PINNED_TABLE ORDER BY position ASC",
            null,
        ).use { cursor ->
            val out = ArrayList<Item>(cursor.count)
            while (cursor.moveToNext()) {
                val json = cursor.getString(2)
                val tags = if (json.isNullOrEmpty()) emptyList() else JSONArray(json).let { a -> List(a.length()) { a.getString(it) } }
                out += Item(cursor.getLong(0), cursor.getString(1), tags, cursor.getInt(3) != 0, cursor.getLong(4))
            }
            out
        }

    /** Sets the tags of the clips with this text in [tab] (pinned unless given); false when there is none. */
    @JvmOverloads
    fun updateTags(content: String, tags: List<String>, tab: KeyboardTab = KeyboardTab.PINNED): Boolean {
        val values = ContentValues().apply { put("tags", JSONArray(tags).toString()) }
        return writableDatabase.update(
            table(tab),
            values,
            "content = ?",
            arrayOf(content),
        ) > 0
    }

    /** The pinned clips, whose "#t:" tags name their snippet triggers. */
    fun listEntries(): List<ClipboardEntry> = entries(KeyboardTab.PINNED)

    /** Sets the tags of the pinned clip with this text; false when there is none. */
    fun setTags(content: String, tags: List<String>): Boolean = updateTags(content, tags)

    /** The pinned clips as the snippet lookup reads them. */
    fun entries(): List<app.detect.SnippetLookup.Source> = entries(KeyboardTab.PINNED).map {
        app.detect.SnippetLookup.Source(it.duration, it.name, it.tags, it.flagged, it.mimeType != "text/plain")
    }

    /** A tab's rows as the pane lists them, newest first (pinned rows by position); each row's expiry by id. */
    fun entries(tab: KeyboardTab, expiries: MutableMap<Long, Long>? = null): List<ClipboardEntry> =
        readableDatabase.rawQuery(
            "SELECT id, content, timestamp, expiry_timestamp, mime_type, file_path, data, tags, status, is_private " +
                "FROM ${table(tab)} ORDER BY position ASC, timestamp DESC, id DESC",
            null,
        ).use { c ->
            val out = ArrayList<ClipboardEntry>(c.count)
            while (c.moveToNext()) {
                val json = c.getString(7)
                val tags = if (json.isNullOrEmpty()) emptyList() else JSONArray(json).let { a -> List(a.length()) { a.getString(it) } }
                expiries?.put(c.getLong(0), c.getLong(3))
                out += ClipboardEntry(c.getString(1), c.getLong(2), c.getString(4) ?: "text/plain", c.getBlob(6),
                    c.getString(5) ?: "", tags, c.getString(8), c.getInt(9) != 0, "", c.getLong(0))
            }
            out
        }

    /** Puts [text] in place of [original] in a tab; returns how many rows changed. */
    fun updateContent(tab: KeyboardTab, original: String, text: String): Int =
        writableDatabase.update(table(tab), ContentValues().apply { put("content", text); if (tab != KeyboardTab.HISTORY) put("content_hash", hashOf(text)) },
            "content = ?", arrayOf(original))

    /** Sets the status of the to-dos with this text. */
    fun updateStatus(content: String, status: String): Int =
        writableDatabase.update(TODO_TABLE, ContentValues().apply { put("status", status) },
            "content = ?", arrayOf(content))

    /** Deletes a selection's rows: how many went, and their ids. */
    fun deleteSelection(snapshot: SelectionSnapshot): Result<Pair<Int, List<Long>>> = runCatching {
        val ids = snapshot.entries.map { it.rowId }
        var count = 0
        for (id in ids) count += writableDatabase.delete(table(snapshot.tab), "id = ?", arrayOf(id.toString()))
        Pair(count, ids)
    }

    /** Copies history rows into another tab, leaving out those whose text is there already. */
    fun copySelectionTo(ids: List<Long>, tab: KeyboardTab): app.clipboard.CopyResult {
        var copied = 0
        for (id in ids) {
            val content = readableDatabase.rawQuery("SELECT content FROM $TABLE WHERE id = ?", arrayOf(id.toString()))
                .use { if (it.moveToFirst()) it.getString(0) else null } ?: continue
            if (contents(tab).contains(content)) continue
            writableDatabase.execSQL(
                "INSERT INTO ${table(tab)} (content, content_hash, position, timestamp, mime_type, file_path, data, title, tags, is_private) " +
                    "SELECT content, ?, ?, ?, mime_type, file_path, data, title, tags, is_private FROM $TABLE WHERE id = ?",
                arrayOf<Any>(hashOf(content), topPosition(writableDatabase, tab), System.currentTimeMillis(), id),
            )
            copied++
        }
        return app.clipboard.CopyResult(copied)
    }

    /** Stores a new history clip (a merge of several); false when it was not stored. */
    fun insert(timestamp: Long, content: String, path: String?, isPrivate: Boolean): Boolean =
        insertHistory(content, timestamp, Long.MAX_VALUE, isPrivate) != -1L

    /** Whether a clip is a snippet, and its shortcut, as stored on any row with its text. */
    fun shortcutInfo(content: String): Pair<Boolean, String?> = firstRow(content, "is_snippet, shortcut")
        ?.let { Pair(it.getInt(0) != 0, it.getString(1)).also { _ -> it.close() } } ?: Pair(false, null)

    /** Whether a clip is private, and its title, as stored on any row with its text. */
    fun lookupFlags(content: String): Pair<Boolean, String?> = firstRow(content, "is_private, title")
        ?.let { Pair(it.getInt(0) != 0, it.getString(1)).also { _ -> it.close() } } ?: Pair(false, null)

    /** The newest row with this text, pinned first, then history, then to-dos; null when none has it. */
    private fun firstRow(content: String, columns: String): android.database.Cursor? {
        for (tab in listOf(KeyboardTab.PINNED, KeyboardTab.HISTORY, KeyboardTab.TODOS)) {
            val c = readableDatabase.rawQuery("SELECT $columns FROM ${table(tab)} WHERE content = ? ORDER BY id DESC LIMIT 1", arrayOf(content))
            if (c.moveToFirst()) return c
            c.close()
        }
        return null
    }

    /** A merged-in clip pinned (SwitchAction kind 0), with its source app as its title; false when it is pinned already. */
    fun insertPinned(content: String, timestamp: Long, mimeType: String?, data: ByteArray?, path: String?, sourceApp: String?, metadata: String?): Boolean =
        addPinned(content, mimeType, path, data, sourceApp?.ifEmpty { null }, false, null)

    /** A merged-in clip added to the to-dos (SwitchAction kind 0); false when it is there already. */
    fun insertTodo(content: String, timestamp: Long, mimeType: String?, data: ByteArray?, path: String?, sourceApp: String?, metadata: String?): Boolean =
        addTodo(content, timestamp, mimeType, data, path, false, sourceApp?.ifEmpty { null })

    /** A tab's rows (EntriesLoader reads the pinned and the to-do tab so). */
    fun readPinned(): List<ClipboardEntry> = entries(KeyboardTab.PINNED)
    fun readTodos(): List<ClipboardEntry> = entries(KeyboardTab.TODOS)

    /** Adds a clip to the to-dos, as an active one; false when it is there already. */
    fun addTodo(content: String, timestamp: Long, mimeType: String?, data: ByteArray?, path: String?, isPrivate: Boolean, title: String?): Boolean {
        if (contents(KeyboardTab.TODOS).contains(content)) return false
        val db = writableDatabase
        val values = ContentValues().apply {
            put("content", content)
            put("content_hash", hashOf(content))
            put("position", topPosition(db, KeyboardTab.TODOS))
            put("timestamp", timestamp)
            put("mime_type", mimeType)
            put("file_path", path)
            put("data", data)
            put("title", title)
            put("status", "active")
            put("is_private", if (isPrivate) 1 else 0)
        }
        return db.insert(TODO_TABLE, null, values) != -1L
    }
}
