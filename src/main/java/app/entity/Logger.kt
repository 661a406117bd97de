package app.entity

import android.util.Log

// Several small logging lambdas share this class; [kind] selects which body runs.
class Logger(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(message: Any?): Any? {
        when (kind) {
            // Voice pack store messages.
            2 -> Log.i("VoicePackStore", message.toString())
        }
        return Unit
    }
}
