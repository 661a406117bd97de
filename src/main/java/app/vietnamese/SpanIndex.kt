package app.vietnamese

import app.emphasis.Options
import app.emphasis.ParseMatch

/** A text with its locked spans ([spans], in start order) that edits must leave whole. */
class SpanIndex(val text: String, val spans: List<ParseMatch>, val config: Options) {
    /** The locked span that the range [start, end) touches; an empty range touches a span it lies strictly inside. */
    fun findSpan(start: Int, end: Int): ParseMatch? = spans.firstOrNull {
        if (start == end) it.start < start && start < it.end else start < it.end && end > it.start
    }
}
