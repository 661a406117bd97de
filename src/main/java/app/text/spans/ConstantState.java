package app.text.spans;

import androidx.compose.runtime.State;

/**
 * A Compose State whose value is fixed at construction; each read returns it boxed.
 */
public final class ConstantState implements State {
    public final boolean value;

    public ConstantState(boolean z) {
        this.value = z;
    }

    @Override
    public final Object getValue() {
        return Boolean.valueOf(value);
    }
}
