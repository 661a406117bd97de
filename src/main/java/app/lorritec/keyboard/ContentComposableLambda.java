/*
 * Composable content lambda that calls N.F1_2.a with the click callback and the shared
 * sectionHeaderContent singleton, unless Compose lets it skip.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentComposableLambda implements Function2 {
    public final Function0<Unit> onClick;

    public ContentComposableLambda(Function0<Unit> function0) {
        this.onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Number) obj2).intValue();
        // Change bits masked with 11 equal to 2 mean no argument changed. In that case, if the
        // composer is skipping, the group is skipped instead of being emitted again.
        if ((iIntValue & 11) != 2 || !composer.getSkipping()) {
            N.F1_2.a(this.onClick, null, false, null, null, KeyboardComposableSingletons.sectionHeaderContent, composer, 196608, 30);
            return Unit.INSTANCE;
        }
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
