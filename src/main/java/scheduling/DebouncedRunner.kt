package scheduling

/** The debounced runner under the name the learned-word sweep uses. */
typealias DebouncedRunner = debounce.DebouncedRunner
