package app.vietnamese

/** How a span of the field was typed by taps: [TAPPED_PLAIN] is a run of signs right after a tapped span. */
enum class TapKind { TAPPED_PLAIN }
