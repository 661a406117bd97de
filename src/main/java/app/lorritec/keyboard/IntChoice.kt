package app.lorritec.keyboard

/** A choice among numbered options: the one picked. */
class IntChoice(@JvmField val value: Int)
