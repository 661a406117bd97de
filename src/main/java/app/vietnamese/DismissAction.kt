package app.vietnamese

/** What the rewrite card's dismiss control does (RewriteCardChrome.dismiss): cancel the running request, or close the card. */
enum class DismissAction { CANCEL, CLOSE }
