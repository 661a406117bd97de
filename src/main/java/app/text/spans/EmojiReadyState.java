package app.text.spans;

import app.compose.state.Dp;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.compose.text.ComposeHelpers;

public final class EmojiReadyState {
    public State<Boolean> ready;

    /**
     * A cached ready state is returned as is; otherwise a new callback is registered and a new holder returned.
     * ready is set to that holder here and replaced later by the callback.
     */
    public final State<Boolean> getReady() {
        State<Boolean> current = ready;
        if (current != null) {
            return current;
        }
        androidx.emoji2.text.c_2 emojiCompat = androidx.emoji2.text.c_2.a();
        // A status of 1 returns a fixed true state at once, with no callback registered.
        if (emojiCompat.b() == 1) {
            return new ConstantState(true);
        }
        // Starts false; the callback later sets this same holder to true.
        MutableState newStateHolder = ComposeHelpers.newStateHolder(Boolean.FALSE, Dp.DEFAULT);
        ready = newStateHolder;
        emojiCompat.h(new LoadCallback(newStateHolder, this));
        return newStateHolder;
    }

    public EmojiReadyState() {
    }

    // Updates the owner's state once the emoji library reports back.
    public static final class LoadCallback extends androidx.emoji2.text.c_2.e_2 {
        public final MutableState stateHolder;
        public final EmojiReadyState owner;

        public LoadCallback(MutableState stateHolder, EmojiReadyState owner) {
            this.stateHolder = stateHolder;
            this.owner = owner;
        }

        // Falls back to the shared fixed state.
        @Override
        public final void a() {
            owner.ready = FallbackState.STATE;
        }

        // Marks emoji support as loaded.
        @Override
        public final void b() {
            stateHolder.setValue(Boolean.TRUE);
            owner.ready = new ConstantState(true);
        }
    }
}
