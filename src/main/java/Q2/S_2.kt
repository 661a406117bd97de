package Q2

/** The practice screen's "dismiss the Telex banner" callback under its shortened name (PracticeScreen's onDismissBanner). */
interface S_2 : () -> Unit
