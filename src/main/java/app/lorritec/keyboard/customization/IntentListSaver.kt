package app.lorritec.keyboard.customization

import androidx.compose.runtime.saveable.SaverScope

/**
 * The saved form of a list of intents (ArgPairDispatcher kind 1, a Saver's save step): a copy of
 * the list, which the saved state holds as long as its items can be saved.
 */
fun applyIntents(scope: SaverScope, intents: List<*>): Any? = ArrayList(intents)
