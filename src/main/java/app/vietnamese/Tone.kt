package app.vietnamese

/** The confusion class of a confusion-graph edge, by its byte in VCG1: not known, or the tone mark left off. */
enum class Tone { UNKNOWN, TONE_MISSING }
