/*
 * Commits a possibly long string through an InputConnection inside one batch edit, in chunks whose
 * estimated size stays at or under 196,608. When bit 8 of flags is set, a failed chunk is retried
 * after growing delays. A chunk that still fails makes the whole call return false, with earlier
 * chunks already committed.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.InputConnection;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class BatchedTextCommitter {
    /**
     * Six retry waits in milliseconds, used in order, 315 ms in total.
     */
    public static final List<Long> retryDelaysMs = CollectionsKt.listOf(new Long[]{5L, 10L, 20L, 40L, 80L, 160L});

    public static boolean commitTextBatched(InputConnection connection, String text, int flags) {
        List retries = CollectionsKt.emptyList();
        boolean useRetries = (flags & 8) != 0;
        if (useRetries) {
            retries = retryDelaysMs;
        }
        SleepFunction sleeper = SleepFunction.instance;
        int maxBatchUtf8Bytes = 65536 * 3;
        int total = text.length();
        // Empty text succeeds without opening a batch edit.
        if (total == 0) {
            return true;
        }
        connection.beginBatchEdit();
        try {
            int start = 0;
            while (true) {
                int bytes = 0;
                int end = start;
                while (end < total) {
                    int charBytes;
                    char ch = text.charAt(end);
                    // A valid surrogate pair is costed 4 and consumed as two chars, so a pair is
                    // never split across chunks; a lone surrogate is costed as a single char.
                    if (Character.isHighSurrogate(ch) && (end + 1) < total && Character.isLowSurrogate(text.charAt(end + 1))) {
                        charBytes = 4;
                    } else if (ch < 2048) {
                        charBytes = 2;
                    } else {
                        charBytes = 3;
                    }
                    bytes += charBytes;
                    // The char that pushes the total over the limit is left out and starts the
                    // next chunk. For example, 100,000 chars each costed 3 split into chunks of
                    // 65,536 and 34,464.
                    if (bytes > maxBatchUtf8Bytes) {
                        break;
                    }
                    end += charBytes == 4 ? 2 : 1;
                }
                CharSequence chunk = text.subSequence(start, end);
                if (!connection.commitText(chunk, 1)) {
                    boolean success = false;
                    Iterator<Long> iter = retries.iterator();
                    while (iter.hasNext()) {
                        long delay = iter.next();
                        // The sleeper is invoked with each delay before the next attempt; the
                        // first success stops the retries.
                        sleeper.invoke(delay);
                        if (connection.commitText(chunk, 1)) {
                            success = true;
                            break;
                        }
                    }
                    if (!success) {
                        return false;
                    }
                }
                if (end >= total) {
                    break;
                }
                start = end;
            }
            return true;
        } finally {
            // endBatchEdit runs on every exit, including the early false return and any exception.
            connection.endBatchEdit();
        }
    }
}
