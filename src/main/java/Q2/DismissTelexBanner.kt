package Q2

/** The practice screen's "dismiss the Telex banner" callback (PracticeScreen's onDismissBanner). */
interface DismissTelexBanner : () -> Unit
