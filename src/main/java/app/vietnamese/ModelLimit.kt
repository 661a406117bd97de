package app.vietnamese

/** What held the planner's tier down, if anything. */
enum class ModelLimit { NONE, PRIVATE_FIELD, THERMAL, POWER_SAVE, LOW_RAM, LOW_BATTERY }
