/*
 * Records one integrity issue: its kind, optional token kind and text.
 */
package app.vietnamese

import app.emphasis.TokenKind

data class IntegrityViolation(val kind: IssueKind, val spanKind: TokenKind?, val text: String)
