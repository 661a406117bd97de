package app.lexicon
