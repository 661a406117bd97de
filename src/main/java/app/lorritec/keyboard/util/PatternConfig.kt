package app.lorritec.keyboard.util

/** A theme spec's background pattern settings; ThemeEditorContent starts a new theme with the defaults (none set). */
class PatternConfig
