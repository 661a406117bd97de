package lexicon

import app.lorritec.keyboard.BoostLevel

/** The boost the user gave each custom word, by its lexicon key. */
class PriorityIndex(@JvmField val levels: Map<String, BoostLevel>)
