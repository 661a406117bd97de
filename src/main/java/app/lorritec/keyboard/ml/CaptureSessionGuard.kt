/*
 * Gates learning-data writes on the state of the current text field. Each field event replaces an
 * immutable SessionState in one atomic update that also increments a generation counter. A capture
 * calls beginCapture, which stores the current generation in a token only when both the stored
 * policy and the caller's flags permit writing. canCommitWrite then requires the same generation
 * and a still-permitting policy. Any event in between voids the token, even one that sets a flag
 * to its existing value.
 */
package app.lorritec.keyboard.ml

import java.util.concurrent.atomic.AtomicReference

class CaptureSessionGuard {

    data class FieldPolicy(
        val isPasswordField: Boolean,
        val fieldAllowsPersonalizedLearning: Boolean,
        val fieldAllowsLearning: Boolean,
        val editorPackage: String? = null,
    ) {
        /**
         * Every flag must agree; a field with both learning flags true but marked as a password
         * yields false.
         */
        val allowsWrite: Boolean
            get() = !isPasswordField && fieldAllowsPersonalizedLearning && fieldAllowsLearning

        companion object {
            /**
             * Denies through the two false learning flags, not the password flag; it is the policy
             * before the first onFieldStarted and after every invalidation.
             */
            val DENIED = FieldPolicy(false, false, false, null)
        }
    }

    data class SessionState(
        val generation: Long,
        val policy: FieldPolicy,
    )

    data class CaptureToken(val generation: Long)

    /**
     * Starting at generation 0 with DENIED makes beginCapture return null until a field starts.
     */
    private val state = AtomicReference(SessionState(generation = 0L, policy = FieldPolicy.DENIED))

    fun currentGeneration(): Long = state.get().generation

    fun currentPolicy(): FieldPolicy = state.get().policy

    fun onFieldStarted(
        isPasswordField: Boolean,
        fieldAllowsPersonalizedLearning: Boolean,
        fieldAllowsLearning: Boolean,
        editorPackage: String? = null,
    ): Long {
        val policy = FieldPolicy(
            isPasswordField = isPasswordField,
            fieldAllowsPersonalizedLearning = fieldAllowsPersonalizedLearning,
            fieldAllowsLearning = fieldAllowsLearning,
            editorPackage = editorPackage,
        )
        // updateAndGet retries on contention, so two concurrent events produce two distinct
        // generations.
        val updated = state.updateAndGet { s ->
            SessionState(generation = s.generation + 1, policy = policy)
        }
        return updated.generation
    }

    fun onFieldFinished(): Long = invalidateSession()

    fun onPasswordModeChanged(isPasswordField: Boolean): Long {
        val updated = state.updateAndGet { s ->
            SessionState(
                generation = s.generation + 1,
                policy = s.policy.copy(isPasswordField = isPasswordField),
            )
        }
        return updated.generation
    }

    /**
     * Granting again copies the old fieldAllowsLearning, so after a revoke it stays false and
     * allowsWrite stays false until the next onFieldStarted.
     */
    fun onPersonalizedLearningAllowedChanged(allowed: Boolean): Long {
        val updated = state.updateAndGet { s ->
            SessionState(
                generation = s.generation + 1,
                policy = s.policy.copy(
                    fieldAllowsPersonalizedLearning = allowed,
                    // Revoking personalized learning also revokes field learning.
                    fieldAllowsLearning = if (!allowed) false else s.policy.fieldAllowsLearning,
                ),
            )
        }
        return updated.generation
    }

    /**
     * Atomically invalidate the current session. Bumps [SessionState.generation]
     * regardless of whether a field is active and resets the policy to
     * [FieldPolicy.DENIED], so tokens issued in any prior session fail
     * [canCommitWrite] after this call returns.
     */
    fun invalidateSession(): Long {
        return state.updateAndGet { s ->
            SessionState(generation = s.generation + 1, policy = FieldPolicy.DENIED)
        }.generation
    }

    fun beginCapture(
        isPasswordField: Boolean = false,
        allowPersonalized: Boolean = true,
        allowLearning: Boolean = true,
    ): CaptureToken? {
        val current = state.get()
        if (!current.policy.allowsWrite) return null
        val policyAllowsWrite =
            !isPasswordField &&
                allowPersonalized &&
                allowLearning
        if (!policyAllowsWrite) return null
        // Example: a token is taken at generation 3, then onPasswordModeChanged(false) moves the
        // state to 4, so canCommitWrite returns false although the policy still allows writes.
        return CaptureToken(generation = current.generation)
    }

    fun canCommitWrite(
        token: CaptureToken?,
        isPasswordField: Boolean = false,
        allowPersonalized: Boolean = true,
        allowLearning: Boolean = true,
    ): Boolean {
        if (token == null) return false
        val policyAllowsWrite =
            !isPasswordField &&
                allowPersonalized &&
                allowLearning
        if (!policyAllowsWrite) return false
        // One read, so policy and generation come from the same snapshot.
        val current = state.get()
        return current.policy.allowsWrite && token.generation == current.generation
    }

    companion object {
        /** The state after [s] with the next generation and the denied policy, as [invalidateSession] sets it. */
        @JvmStatic
        fun invalidateSessionState(s: SessionState): SessionState = SessionState(s.generation + 1, FieldPolicy.DENIED)
    }
}
