package app.scheduling

/** The debounced runner under the name the predictor imports. */
typealias DebouncedRunner = debounce.DebouncedRunner
