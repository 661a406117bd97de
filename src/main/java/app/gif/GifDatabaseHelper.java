/*
 * Creates and maintains the on-device SQLite schema for GIFs: categories, GIF metadata, category
 * membership, a full-text index over search text, per-GIF usage counts, and two pack tables. The
 * framework calls onCreate once for a new file, which builds every table and seeds the categories.
 * onOpen runs on every open to add a lookup index, and onUpgrade discards all tables and data,
 * then rebuilds through onCreate.
 */
package app.gif;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.lorritec.keyboard.gif.GifCategory;

/**
 * SQLite helper that defines the GIF database schema and seeds the categories.
 */
public final class GifDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The framework compares version with the number stored in the file and calls onUpgrade when
     * the stored one is lower.
     */
    public GifDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        // category_id comes from each category's own id, not from autoincrement, and the UNIQUE
        // name means two categories with the same display name would make seeding fail.
        db.execSQL("\n            CREATE TABLE IF NOT EXISTS categories (\n                category_id INTEGER PRIMARY KEY,\n                name TEXT NOT NULL UNIQUE,\n                icon TEXT NOT NULL,\n                sort_order INTEGER NOT NULL\n            )\n        ");
        db.execSQL("\n            CREATE TABLE IF NOT EXISTS gifs (\n                gif_id INTEGER PRIMARY KEY,\n                width INTEGER NOT NULL,\n                height INTEGER NOT NULL,\n                duration_ms INTEGER DEFAULT 0,\n                file_size INTEGER DEFAULT 0,\n                pack_id INTEGER DEFAULT 0 REFERENCES packs(pack_id),\n                search_text TEXT DEFAULT '',\n                created_at INTEGER DEFAULT 0\n            )\n        ");
        // The composite key stops a GIF being filed twice under one category; the cascades act
        // only when the connection has SQLite foreign-key enforcement turned on.
        db.execSQL("\n            CREATE TABLE IF NOT EXISTS gif_category_map (\n                category_id INTEGER NOT NULL,\n                gif_id INTEGER NOT NULL,\n                PRIMARY KEY (category_id, gif_id),\n                FOREIGN KEY (gif_id) REFERENCES gifs(gif_id) ON DELETE CASCADE,\n                FOREIGN KEY (category_id) REFERENCES categories(category_id) ON DELETE CASCADE\n            )\n        ");
        // An external-content FTS4 table stores only the index and reads search_text from gifs by
        // rowid, so writers of gifs must keep it in step.
        db.execSQL("\n            CREATE VIRTUAL TABLE IF NOT EXISTS gifs_fts USING fts4(\n                search_text,\n                content=\"gifs\"\n            )\n        ");
        db.execSQL("\n            CREATE TABLE IF NOT EXISTS gif_usage (\n                gif_id INTEGER PRIMARY KEY,\n                use_count INTEGER DEFAULT 0,\n                last_used INTEGER DEFAULT 0,\n                FOREIGN KEY (gif_id) REFERENCES gifs(gif_id) ON DELETE CASCADE\n            )\n        ");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_gif_usage ON gif_usage(last_used DESC)");
        db.execSQL("\n            CREATE TABLE IF NOT EXISTS installed_packs (\n                pack_id TEXT PRIMARY KEY,\n                name TEXT NOT NULL,\n                gif_count INTEGER DEFAULT 0,\n                installed_at INTEGER DEFAULT 0,\n                size_bytes INTEGER DEFAULT 0\n            )\n        ");
        db.execSQL("\n            CREATE TABLE IF NOT EXISTS packs (\n                pack_id INTEGER PRIMARY KEY,\n                name TEXT NOT NULL UNIQUE,\n                version INTEGER DEFAULT 1,\n                gif_count INTEGER DEFAULT 0\n            )\n        ");
        // pack_id here is TEXT, matching installed_packs rather than the INTEGER key of packs.
        db.execSQL("\n            CREATE TABLE IF NOT EXISTS gif_pack_membership (\n                gif_id INTEGER NOT NULL,\n                pack_id TEXT NOT NULL,\n                has_full_gif INTEGER DEFAULT 0,\n                PRIMARY KEY (gif_id, pack_id)\n            )\n        ");
        for (GifCategory category : GifCategory.ENTRIES) {
            // RECENTLY_USED gets no row, yet sort_order still uses ordinal, so its position leaves
            // a gap; if it were ordinal 0, the first stored category would get sort_order 1.
            if (category != GifCategory.RECENTLY_USED) {
                db.execSQL(
                    "INSERT INTO categories (category_id, name, icon, sort_order) VALUES (?, ?, ?, ?)",
                    new Object[]{category.getId(), category.getDisplayName(), category.getIcon(), Integer.valueOf(category.ordinal())}
                );
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // The map's key leads with category_id, so lookups by gif_id alone need this index; IF NOT
        // EXISTS makes repeat opens a no-op.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_gcm_gif ON gif_category_map(gif_id)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dependent tables are dropped before the ones they reference; usage counts and pack
        // records are lost, and onCreate then rebuilds and reseeds.
        db.execSQL("DROP TABLE IF EXISTS gif_pack_membership");
        db.execSQL("DROP TABLE IF EXISTS gifs_fts");
        db.execSQL("DROP TABLE IF EXISTS gif_category_map");
        db.execSQL("DROP TABLE IF EXISTS gif_usage");
        db.execSQL("DROP TABLE IF EXISTS gifs");
        db.execSQL("DROP TABLE IF EXISTS categories");
        db.execSQL("DROP TABLE IF EXISTS packs");
        db.execSQL("DROP TABLE IF EXISTS installed_packs");
        onCreate(db);
    }
}
