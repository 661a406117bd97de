/*
 * Renders one license row as a composable slot, wrapping the result callback together with the
 * captured entry. It skips the work when the composer reports no change.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import voice.DispatchingThunk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import licenses.LicenseScreenModel;

public final class LicenseComposable implements Function3 {

    public final OpenSourceLicensesActivity activity;
    public final LicenseScreenModel.SelectionEntry entry;
    public final boolean flag;
    public final Function1<String, Unit> onResult;

    public LicenseComposable(OpenSourceLicensesActivity activity, LicenseScreenModel.SelectionEntry entry, boolean flag, Function1<? super String, Unit> onResult) {
        this.activity = activity;
        this.entry = entry;
        this.flag = flag;
        this.onResult = (Function1<String, Unit>) onResult;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {

        Composer composer = (Composer) p2;
        int $changed = ((Number) p3).intValue();
        // When the masked change bits equal 16 and the composer is skipping, skipToGroupEnd reuses
        // the previous output instead of rendering.
        if (($changed & 0x51) == 16 && composer.getSkipping()) composer.skipToGroupEnd();
        else {
            // Built on every render from onResult, 8 and entry, and handed to renderLicenseRow
            // with the entry and flag.
            DispatchingThunk onClick = new DispatchingThunk(onResult, 8, entry);
            int initialIndex = OpenSourceLicensesActivity.initialIndex;
            activity.renderLicenseRow(entry, flag, onClick, composer, 8);
        }
        return Unit.INSTANCE;
    }
}
