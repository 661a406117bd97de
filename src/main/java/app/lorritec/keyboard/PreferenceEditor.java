/*
 * Semantics builder lambda that applies a flag from visible and sets the header property. The
 * header text is chosen by useAlternate.
 */
package app.lorritec.keyboard;

import semantics.ContentBuilder;
import semantics.SemanticsKey;
import semantics.SemanticsProperties;
import semantics.SemanticsPropertiesKt;
import kotlin.jvm.functions.Function1;

public final class PreferenceEditor implements Function1 {
    public final boolean visible;
    public final boolean useAlternate;
    public final String primaryText;
    public final String fallbackText;

    public PreferenceEditor(String str, String str2, boolean z, boolean z2) {
        this.visible = z;
        this.useAlternate = z2;
        this.primaryText = str;
        this.fallbackText = str2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ContentBuilder contentBuilder2 = (ContentBuilder) obj;
        SemanticsPropertiesKt.applyFlag(contentBuilder2, this.visible);
        // A true useAlternate picks primaryText; for example ("Title", "Other", _, true) sets the
        // header to "Title", and false sets "Other".
        String str = this.useAlternate ? this.primaryText : this.fallbackText;
        SemanticsKey key = SemanticsProperties.header;
        contentBuilder2.set(key, str);
        return kotlin.Unit.INSTANCE;
    }
}
