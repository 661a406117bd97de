package app.text.spans;

import app.compose.state.Dp;
import app.compose.state.MutableState;
import app.compose.state.State;
import app.compose.text.ComposeHelpers;

public final class EmojiReadyState {
    public State<Boolean> ready;

    /**
     * Each call that does not return early registers a new callback and returns a new holder.
     * ready is assigned only by that callback, never here.
     */
    public final State<Boolean> getReady() {
        androidx.emoji2.text.c_2 emojiCompat = androidx.emoji2.text.c_2.a();
        // A status of 1 returns a fixed true state at once, with no callback registered.
        if (emojiCompat.b() == 1) {
            return new ConstantState(true);
        }
        // Starts false; the callback later sets this same holder to true.
        MutableState newStateHolder = ComposeHelpers.newStateHolder(Boolean.FALSE, Dp.DEFAULT);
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
