package app.lorritec.keyboard

/** The user adaptation manager under the name the predictor keeps it by. */
typealias AdaptationManager = UserAdaptationManager
