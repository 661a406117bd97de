/*
 * Turns an epoch-millisecond timestamp into a minute-precision date and time string, using the
 * default locale and time zone.
 */
package app.lorritec.keyboard

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private class BackupTimestampFormatter : Function1<Long, String> {
    override fun invoke(timestamp: Long): String {
        // Each call builds its own SimpleDateFormat, so the shared FORMATTER never shares that
        // non-thread-safe class between callers.
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            .format(Date(timestamp))
    }

    companion object {
        val FORMATTER = BackupTimestampFormatter()
    }
}
