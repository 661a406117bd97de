package app.brain

/** The brain process's service that BrainClient binds is BrainProcessService. */
typealias BrainService = app.lorritec.keyboard.brain.BrainProcessService
