package app.lorritec.typing

/** How a tone edit between two attached-tone spans turned out (see SpanChecks.classifyToneEdit). */
enum class ToneEditOutcome { APPLIED, PROVEN_UNCHANGED, UNCERTAIN }
