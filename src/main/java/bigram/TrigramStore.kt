package bigram

/** The trigram store under the name the predictor imports. */
typealias TrigramStore = app.bigram.CacheBucket
