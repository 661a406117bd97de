package app.lorritec.keyboard

/** The user dictionary observer under the name the predictor keeps it by. */
typealias DictionaryObserver = UserDictionaryObserver
