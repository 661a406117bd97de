package app.ui

/** What [setOwner] stamps on a view and [findOwner] reads back from its descendants. */
class BigramCache
