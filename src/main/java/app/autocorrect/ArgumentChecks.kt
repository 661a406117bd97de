package app.autocorrect

/** The correction gate under the name some callers use. */
typealias ArgumentChecks = autocorrect.CorrectionGate
