package app.lorritec.keyboard

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.Formatter
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClipboardEntry(
    val name: String,
    val timestamp: Long,
    val mimeType: String,
    val data: ByteArray?,
    path: String?,
    val tags: List<String> = emptyList(),
    val subtitle: String? = null,
    val flagged: Boolean,
    val origin: String,
    val duration: Long,
    @JvmField val sizeBytes: Long = TextLimits.utf8Length(name).toLong() + (data?.size?.toLong() ?: 0L)
) {
    /** The stored file's path; "" when there is none (the tab loader hands on null). */
    val path: String = path ?: ""

    fun buildDescription(context: Context, titleSpan: String, subtitle: String?): SpannableStringBuilder {
        return SpannableStringBuilder(titleSpan).apply {
            val metaText = formatMetaText(context)
            append(metaText)
            // The meta text is appended right after the title, so its span starts at the title's
            // length.
            val metaStart = titleSpan.length
            val metaEnd = metaStart + metaText.length
            // The color is cached in the companion for all entries, so later calls reuse the first
            // lookup whatever context they pass.
            val colorMuted = cachedColor ?: ContextCompat.getColor(
                context,
                android.R.color.secondary_text_dark,
            ).also { cachedColor = it }
            setSpan(
                ForegroundColorSpan(colorMuted),
                metaStart,
                metaEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Always equals colorMuted, because the cache was filled just above.
            val colorContent = cachedColor ?: ContextCompat.getColor(
                context,
                android.R.color.secondary_text_dark,
            ).also { cachedColor = it }
            // The parameter shadows the subtitle property. A null value appends nothing.
            SpanHelper.appendColoredLine(this, subtitle, colorContent)
        }
    }

    companion object {
        var cachedColor: Int? = null
    }

    /**
     * Exact string comparison, so any other value, including "text/plain" with parameters, counts
     * as not plain.
     */
    val isNotPlainText: Boolean get() = mimeType != "text/plain"

    /** The row id (duration holds it) and the text (name), under the names other callers use. */
    val id: Long get() = duration
    val rowId: Long get() = duration
    val text: String get() = name
    val content: String get() = name
    val isPrivate: Boolean get() = flagged
    /** The pane's other names: the snippet's "#t:" tag, a media clip, its image file, its bytes, its list key. */
    val snippetTag: String? get() = tags.firstOrNull { it.startsWith("#t:") }
    val isMedia: Boolean get() = isNotPlainText
    val imagePath: String? get() = path.takeIf { it.isNotEmpty() && mimeType.startsWith("image/") }
    val blob: ByteArray? get() = data
    val key: Long get() = timestamp
    /** Where the clip came from, and whether it is kept out of recall (a private clip). */
    val pinned: Boolean get() = flagged
    /** A media clip's name as its app gave it, or null. */
    val title: String? get() = origin.ifEmpty { null }
    fun isPlainText(): Boolean = !isNotPlainText
    /** The names a merge into the pinned or to-do list reads (SwitchAction): type, bytes, source app, meta line. */
    val contentType: String get() = mimeType
    val imageData: ByteArray? get() = data
    val sourceApp: String get() = origin
    val metadata: String? get() = subtitle
    /** The names the tab loader (EntriesLoader) reads: the third field, the stored file (null when none), the seventh field. */
    val source: String get() = mimeType
    val filePath: String? get() = path.ifEmpty { null }
    val label: String? get() = subtitle

    object SpanHelper {
        fun appendColoredLine(builder: SpannableStringBuilder, s: String?, i: Int) {
            if (s != null) {
                val start = builder.length
                // The newline is included in the colored span.
                builder.append('\n').append(s)
                val end = builder.length
                builder.setSpan(ForegroundColorSpan(i), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }


    internal fun formatMetaText(context: Context): String {
        val res = context.resources
        val now = System.currentTimeMillis()
        // A timestamp in the future gives a negative diff and falls into "just now".
        val diff = now - timestamp
        val seconds = diff / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        val days = hours / 24

        // Whole units, truncated. 30 hours gives days 1, so Yesterday. 50 hours gives 2 days.
        // Seven or more days shows a date.
        val timeAgo = when {
            seconds < 60 -> TimeAgo.JustNow.INSTANCE
            minutes < 60 -> TimeAgo.MinutesAgo(minutes.toInt())
            hours < 24 -> TimeAgo.HoursAgo(hours.toInt())
            days == 1L -> TimeAgo.Yesterday.INSTANCE
            days < 7 -> TimeAgo.DaysAgo(days.toInt())
            else -> TimeAgo.OnDate(timestamp)
        }

        val timeLabel = when (timeAgo) {
            TimeAgo.JustNow.INSTANCE -> res.getString(R.string.clipboard_time_just_now)
            is TimeAgo.MinutesAgo -> res.getQuantityString(
                R.plurals.clipboard_time_minutes,
                timeAgo.minutes,
                timeAgo.minutes
            )
            is TimeAgo.HoursAgo -> res.getQuantityString(
                R.plurals.clipboard_time_hours,
                timeAgo.hours,
                timeAgo.hours
            )
            TimeAgo.Yesterday.INSTANCE -> res.getString(R.string.clipboard_time_yesterday)
            is TimeAgo.DaysAgo -> res.getQuantityString(
                R.plurals.clipboard_time_days,
                timeAgo.days,
                timeAgo.days
            )
            is TimeAgo.OnDate -> SimpleDateFormat("MMM d", Locale.getDefault()).format(Date(timeAgo.timestamp))
            else -> ""
        }

        val size = Formatter.formatShortFileSize(context, sizeBytes)

        return buildString {
            // Non-breaking spaces keep each separator and label from splitting across lines.
            append("\u00A0·\u00A0").append(timeLabel.replace(' ', '\u00A0'))
            append("\u00A0·\u00A0").append(size.replace(' ', '\u00A0'))
        }
    }
}

/** The clipboard row under its other name. */
typealias FileMetaEntry = ClipboardEntry
