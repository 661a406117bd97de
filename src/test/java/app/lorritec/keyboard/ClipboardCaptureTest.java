/*
 * Checks what the keyboard's clipboard listener lets into history. It covers links with tracking
 * parameters, oversize clips, clips marked sensitive, clips copied while the editor belongs to a
 * password manager, and media when text-only mode is on. showKeyboard builds a service on a real
 * EditText and puts its input view on screen so the listener is registered. Each test then changes
 * the live config, copies through the shadow ClipboardManager, and reads the newest history entry.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.PersistableBundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ClipboardCaptureTest {
    /**
     * Built fresh by showKeyboard before every test, so no test sees another's service.
     */
    private LorriTecService service;
    private ClipboardManager clipboard;
    /**
     * Kept so tests can change packageName after setup; the service holds this same object, so it
     * sees the change.
     */
    private EditorInfo info;

    /** The keyboard shows below a field, so its clipboard listener is registered. */
    @Before
    public void showKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        info = new EditorInfo();
        info.packageName = "org.example.notes";
        service = Robolectric.buildService(LorriTecService.class).create().get();
        ReflectionHelpers.setField(service, "mStartedInputConnection", field.onCreateInputConnection(info));
        ReflectionHelpers.setField(service, "mInputEditorInfo", info);
        LinearLayout screen = new LinearLayout(activity);
        screen.addView(field);
        screen.addView(service.onCreateInputView());
        activity.setContentView(screen);
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private String newest() {
        // Index 0 is read as the newest clip.
        return ClipboardHistoryService.getInstance(service).currentClips().get(0);
    }

    private void copy(ClipData clip) {
        clipboard.setPrimaryClip(clip);
        // Idling runs the clip-change callback, which records or refuses the clip before history
        // is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void linksLoseTheirTrackingInTheHistoryAndOnTheClipboard() {
        // The config object is changed in place, so the setting applies without restarting the
        // service.
        service.getConfig().clipboard_sanitize_links_enabled = true;
        copy(ClipData.newPlainText("l", "see https://shop.example/item?id=7&utm_source=news&fbclid=x1"));
        // id=7 stays while utm_source and fbclid are dropped, and the trimmed link is also written
        // back to the clipboard.
        assertEquals("see https://shop.example/item?id=7", newest());
        assertEquals("see https://shop.example/item?id=7",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aLinkWhoseFragmentHoldsTheRouteKeepsItsFragment() {
        service.getConfig().clipboard_sanitize_links_enabled = true;
        copy(ClipData.newPlainText("l", "https://shop.example/#/item?utm_source=news"));
        // The query after # belongs to the fragment, so it is kept whole, utm_source included.
        assertEquals("https://shop.example/#/item?utm_source=news", newest());
    }

    @Test
    public void aClipOverTheSizeLimitStaysOutAndSaysSo() {
        copy(ClipData.newPlainText("l", "kept first"));
        // The limit is lowered only after the first copy, so kept first is stored under the
        // default limit.
        service.getConfig().clipboard_max_item_size_kb = 1;
        // 1500 characters of x are more than the 1 KB limit set above.
        copy(ClipData.newPlainText("l", "x".repeat(1500)));
        ShadowLooper.idleMainLooper();
        assertEquals("kept first", newest());
        assertEquals("The clipboard text is too large (2)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sensitiveClipsPasswordManagersAndMediaInTextOnlyModeStayOut() {
        copy(ClipData.newPlainText("l", "kept first"));
        ClipData secret = ClipData.newPlainText("l", "hunter2");
        PersistableBundle extras = new PersistableBundle();
        // EXTRA_IS_SENSITIVE is the platform's flag on a clip description that marks the clip as
        // sensitive.
        extras.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
        secret.getDescription().setExtras(extras);
        copy(secret);
        // From here the editor info names this package, so the next copy happens while that app is
        // the current editor.
        info.packageName = "com.x8bit.bitwarden";
        copy(ClipData.newPlainText("l", "vault entry"));
        // Set back so the media case tests text-only mode on its own.
        info.packageName = "org.example.notes";
        service.getConfig().clipboard_text_only = true;
        copy(ClipData.newRawUri("image", Uri.parse("content://media/1")));
        // All three later copies were refused, so the first clip is still the newest.
        assertEquals("kept first", newest());
        // Searches the whole history, not just the head, for the sensitive text.
        assertFalse(ClipboardHistoryService.getInstance(service).currentClips().contains("hunter2"));
    }
}
