package app.spans;

import M0.d_2;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

/** Converts locale lists to an Android LocaleSpan or to paint text locales. */
public final class LocaleSpanHelper {
    /**
     * Stateless singleton; both methods depend only on their arguments.
     */
    public static final LocaleSpanHelper INSTANCE = new LocaleSpanHelper();

    /**
     * Builds a LocaleSpan from the platform locales of the given list.
     */
    public final Object createLocaleSpan(L0.b_2 spanList) {
        // Collect the platform locales.
        List<Locale> localesList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(spanList, 10));
        // Locales keep the order of spanList.e, so the first entry becomes the preferred locale of
        // the resulting LocaleList.
        for (L0.a_2 key : spanList.e) {
            localesList.add((Locale) key.a.e);
        }

        LocaleList listObj = new LocaleList(localesList.toArray(new Locale[0]));

        // Return the Android LocaleSpan.
        return new LocaleSpan(listObj);
    }

    /**
     * Sets the text locales of the given paint from the platform locales of the list.
     */
    public final void applyTextLocales(d_2 builder, L0.b_2 spanList) {
        // Same conversion as createLocaleSpan; keep the two loops in step if the element type
        // changes.
        List<Locale> localesList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(spanList, 10));
        for (L0.a_2 key : spanList.e) {
            localesList.add((Locale) key.a.e);
        }

        LocaleList listObj = new LocaleList(localesList.toArray(new Locale[0]));
        builder.setTextLocales(listObj);
    }
}
