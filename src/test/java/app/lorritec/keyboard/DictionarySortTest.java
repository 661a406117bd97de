/*
 * Adds three words through DictionaryManagerActivity's form. The test then calls the filter
 * spinner's listener directly with a position: 2 gives ascending order, 3 gives descending order,
 * and 1 with the search text "a" puts "apple" first. shown reads the visible rows' words in order.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionarySortTest {
    @Test
    public void theFilterSpinnerOrdersTheUsersWords() {
        DictionaryManagerActivity screen = Robolectric.buildActivity(DictionaryManagerActivity.class).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.listView.getRootView().findViewById(android.R.id.content)).getChildAt(0);
        for (String word : new String[] {"mango", "zebra", "apple"}) {
            ((EditText) form.getChildAt(1)).setText(word);
            form.getChildAt(2).performClick();
        }
        // The listener is called with a null parent and view, so it must work from the position
        // alone.
        screen.filterSpinner.getOnItemSelectedListener().onItemSelected(null, null, 2, 2);
        assertEquals("apple mango zebra", shown(screen));
        screen.filterSpinner.getOnItemSelectedListener().onItemSelected(null, null, 3, 3);
        assertEquals("zebra mango apple", shown(screen));
        // The search text is set before the listener call, so the ordering at position 1 applies
        // to the filtered list.
        screen.searchInput.setText("a");
        screen.filterSpinner.getOnItemSelectedListener().onItemSelected(null, null, 1, 1);
        // Only the first word is asserted for this ordering, and the whole list is the failure
        // message.
        assertTrue(shown(screen), shown(screen).startsWith("apple "));
    }

    /**
     * Joins the first child's text of each visible row with single spaces; an empty list gives "".
     */
    private static String shown(DictionaryManagerActivity screen) {
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < screen.listView.getChildCount(); i++) {
            if (i > 0) words.append(' ');
            words.append(((TextView) ((ViewGroup) screen.listView.getChildAt(i)).getChildAt(0)).getText());
        }
        return words.toString();
    }
}
