/*
 * Drives the clipboard history service through one clip's life: a copy reaches the history once
 * the window listener is attached, pinning and unpinning change the pinned table, and a pending
 * deletion is either restored or commits after its delay. The deletion part builds a
 * PendingDeletion whose commit callback removes the entry through the service, then sets its
 * pending item and posts its expiry itself.
 */
package app.lorritec.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import app.clipboard.PendingDeletion;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipboardHistoryTest {
    @Test
    public void copiedTextIsStoredPinnedAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardHistoryService service = ClipboardHistoryService.getInstance(context);
        // The keyboard's window comes up: the history listener is registered.
        new ClipboardWindowListener(service, manager, new ClipboardHistoryListener(service))
                .onViewAttachedToWindow(new View(context));

        manager.setPrimaryClip(ClipData.newPlainText("label", "meet at 10"));
        // Idling the main looper delivers the clipboard change to the listener; the clip is
        // expected at index 0, the newest place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("meet at 10", service.currentClips().get(0));

        // Pinning goes through the store directly, and both pin and unpin are checked against the
        // database's pinned table rather than the in-memory list.
        assertTrue(service.getStore().addPinned("meet at 10", "text/plain", null, null, null, false, null));
        assertTrue(service.getDbHelper().contents(KeyboardTab.PINNED).contains("meet at 10"));
        service.unpinEntry("meet at 10");
        assertFalse(service.getDbHelper().contents(KeyboardTab.PINNED).contains("meet at 10"));

        // Delete with undo: undo keeps the clip, and a deletion left alone commits after its delay.
        PendingDeletion deletion = new PendingDeletion(new PendingDeletion.Scheduler(), 3000L, item -> {
            // Deletes by the item's tab and content; the callback returns Unit because it is a
            // Kotlin function type.
            service.removeEntry(item.tab, item.content);
            return kotlin.Unit.INSTANCE;
        });
        deletion.pending = new PendingDeletion.Item(KeyboardTab.HISTORY, "meet at 10", null);
        // Restore runs while the item is pending and before any expiry is posted, so the clip must
        // still be in the history.
        deletion.restore();
        assertTrue(service.currentClips().contains("meet at 10"));
        PendingDeletion.Item item = new PendingDeletion.Item(KeyboardTab.HISTORY, "meet at 10", null);
        deletion.pending = item;
        // The expiry is posted on the scheduler's handler with the deletion's own 3000 ms delay;
        // idling 4 s of looper time passes it, so expire runs the callback and the clip leaves the
        // history.
        deletion.scheduler.handler.getValue().postDelayed(() -> deletion.expire(item), deletion.delayMillis);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertFalse(service.currentClips().contains("meet at 10"));
    }
}
