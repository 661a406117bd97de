/*
 * Draws one line of status text inside a column. It chooses between two grouped strings by whether
 * the activity's selectedValue is null.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import kotlin.Unit;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.jvm.functions.Function3;
import app.textfield.HashUtils;
import app.drag.Text;
import runtime.Composer;

public final class ValueStatusComposable implements Function3 {
    public final SettingsActivity activity;

    public ValueStatusComposable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object outer, Object inner, Object modifier) {
        ColumnScope navSection = (ColumnScope) outer;
        Composer composer = (Composer) inner;
        // Redraws unless the flags masked with 81 equal 16 and the composer is skipping.
        if ((((Number) modifier).intValue() & 81) != 16 || !composer.isSkipping()) {
            SettingsActivity activity = this.activity;
            String value = (String) activity.selectedValue.getValue();
            // A null value picks resource 2131821023 under group key -1552906450, and any non-null
            // value picks 2131821025 under key -1552902609. The composer is passed as both the
            // first and the last argument.
            String statusText = value == null ? HashUtils.groupedString(composer, -1552906450, 2131821023, composer)
                    : HashUtils.groupedString(composer, -1552902609, 2131821025, composer);
            Text.display(statusText, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.skipCurrentGroup();
        }
        return Unit.INSTANCE;
    }
}
