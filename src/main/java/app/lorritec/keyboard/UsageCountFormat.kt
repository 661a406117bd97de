package app.lorritec.keyboard

/** Formats the "used N times" line of a word's personalization boost from its usage count. */
typealias UsageCountFormat = (Int) -> String
