package app.vietnamese

/** Model tiers from none to the rewrite model; the order is the planner's ranking. */
enum class ModelTier { OFF, TIER1_LM, TIER2_CPET, TIER3_REWRITE }
