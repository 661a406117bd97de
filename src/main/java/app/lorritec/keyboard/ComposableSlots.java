/*
 * Holds five composable lambda wrappers, built once when the class loads, each around the shared
 * singleton of LambdaSlotA to LambdaSlotE with its own fixed integer key. Callers reuse these
 * fields instead of wrapping the lambdas again.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ComposableSlots {

    public static final ComposableLambdaImpl contentA =
            new ComposableLambdaImpl(-907081204, false, LambdaSlotA.INSTANCE);

    public static final ComposableLambdaImpl contentB =
            new ComposableLambdaImpl(-321011339, false, LambdaSlotB.INSTANCE);

    public static final ComposableLambdaImpl contentC =
            new ComposableLambdaImpl(2083853161, false, LambdaSlotC.INSTANCE);

    public static final ComposableLambdaImpl contentD =
            new ComposableLambdaImpl(1317239507, false, LambdaSlotD.INSTANCE);

    public static final ComposableLambdaImpl contentE =
            new ComposableLambdaImpl(652830463, false, LambdaSlotE.INSTANCE);
}
