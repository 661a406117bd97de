/*
 * Lazy-list item content that renders the captured license entry through
 * OpenSourceLicensesActivity.renderItem. The exception is when the masked flags equal 16 and c.y()
 * is true; then only c.e() runs.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function3;

public final class LicenseListContent implements Function3 {
    public final OpenSourceLicensesActivity activity;
    public final licensetext.LicenseText.SettingsItem licenses;
    public LicenseListContent(OpenSourceLicensesActivity activity,
                              licensetext.LicenseText.SettingsItem licenses) {
        this.activity = activity;
        this.licenses = licenses;
    }

    @Override
    public final Object invoke(Object v1, Object v2, Object v3) {
        C.c_2 lazy = (C.c_2) v1;
        i_2 c = (i_2) v2;
        int flags = ((Number) v3).intValue();
        if ((flags & 0x51) == 16 && c.y()) {
            c.e();
        } else {
            int index = OpenSourceLicensesActivity.initialIndex;
            // renderItem receives 0 as its last argument whatever flags invoke was given.
            activity.renderItem(licenses, c, 0);
        }
        return kotlin.Unit.INSTANCE;
    }
}
