/*
 * Plain value pairing a Session with a Long edit generation.
 */
package app.policy

data class PolicyToken(
    val session: Session,
    val editGeneration: Long,
)
