package app.lorritec.keyboard

/** How a quick-settings tile behaves: cycles a mode, switches on and off, or opens something. */
enum class TileKind { MODE, TOGGLE, ACTION }
