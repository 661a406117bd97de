/*
 * Pairs the next rewrite card state with commands, defaulting to none.
 */
package app.vietnamese

data class RewriteCardTransition(
    val state: RewriteState,
    val effects: List<RewriteCommand> = emptyList(),
)
