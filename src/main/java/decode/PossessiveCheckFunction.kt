/*
 * Exposes WordForms.normalizeWord as a function value and returns its result.
 */
package decode

class PossessiveCheckFunction : Function1<String, Any?> {
  override fun invoke(p1: String) = WordForms.normalizeWord(p1)
}
