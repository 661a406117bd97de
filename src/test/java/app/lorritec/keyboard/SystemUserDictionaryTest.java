/*
 * Checks that words stored in the platform user dictionary reach the suggestion strip, both words
 * present when the keyboard starts and a word inserted while it is showing. An in-memory content
 * provider is registered under the user dictionary authority. The helper add inserts through the
 * application's content resolver, and the provider appends a row and notifies observers of the
 * URI. The test then types a prefix through a StripRig and reads the strip's suggestions.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.UserDictionary;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SystemUserDictionaryTest {
    /** The system's user dictionary as the device's settings keep it: words with a frequency and locale. */
    public static class Words extends ContentProvider {
        /**
         * Each row holds word, frequency and locale in that order; query matches on the locale at
         * index 2 and returns only the first two.
         */
        final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {UserDictionary.Words.WORD, UserDictionary.Words.FREQUENCY});
            // The first selection argument is taken as a locale prefix, so a row with locale en_US
            // matches en as well as en_US; the selection text, projection and sort order are not
            // used.
            for (Object[] row : rows) if (row[2].toString().startsWith(args[0])) cursor.addRow(new Object[] {row[0], row[1]});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new Object[] {values.getAsString(UserDictionary.Words.WORD), values.getAsInteger(UserDictionary.Words.FREQUENCY),
                    values.getAsString(UserDictionary.Words.LOCALE)});
            // The change notification lets an observer of the dictionary URI learn of a word added
            // after the keyboard started, which the second half of the test relies on.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void add(String word) {
        ContentValues values = new ContentValues();
        values.put(UserDictionary.Words.WORD, word);
        values.put(UserDictionary.Words.FREQUENCY, 250);
        values.put(UserDictionary.Words.LOCALE, "en_US");
        RuntimeEnvironment.getApplication().getContentResolver().insert(UserDictionary.Words.CONTENT_URI, values);
    }

    @Test
    public void wordsOfTheSystemUserDictionaryAreCompletedAndFollowed() throws Exception {
        Robolectric.setupContentProvider(Words.class, UserDictionary.AUTHORITY);
        add("zorbly");
        StripRig rig = new StripRig(0);
        rig.type("zorb");
        assertTrue(rig.strip().getSuggestions().toString(), rig.strip().getSuggestions().contains("zorbly"));

        // A word added while the keyboard shows is followed
        add("quuxify");
        // About two seconds of real time in 50 ms steps, with the main looper drained after each,
        // so the notification and any reload it starts can finish before the next word is typed.
        for (int i = 0; i < 40; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
        // The leading space ends the previous word, so the strip is asked about the new prefix
        // quux.
        rig.type(" quux");
        assertTrue(rig.strip().getSuggestions().toString(), rig.strip().getSuggestions().contains("quuxify"));
    }
}
