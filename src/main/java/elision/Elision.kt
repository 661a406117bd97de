package elision

/** An elided word: the clitic with its apostrophe as typed, the article, and the host word. */
internal typealias Elision = app.lorritec.keyboard.CliticSplitter.Parts
