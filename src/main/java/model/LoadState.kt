package model

/** The dictionary review's plan as KeyboardContent reads it: a dictionary import's plan under its compiled-form name. */
typealias LoadState = j2.i_2
