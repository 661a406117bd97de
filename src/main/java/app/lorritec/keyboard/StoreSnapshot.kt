package app.lorritec.keyboard

/** The app's store as last read; AppHolder starts with version 0, before any read. */
class StoreSnapshot(@JvmField val version: Int)
