package app.lorritec.keyboard

/** Kept by a [UserDictionaryObserver] for the re-reads of the provider it schedules. */
class UserDictionaryRefresher(private val observer: UserDictionaryObserver)
