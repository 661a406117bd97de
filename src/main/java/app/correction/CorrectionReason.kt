package app.correction

/** Why a correction was made. */
enum class CorrectionReason { CALIBRATED_REGRET }
