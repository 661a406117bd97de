/*
 * Finds the declared language of a layout entry. A custom entry reads it straight from its own
 * keyboard data. A built-in entry is loaded by name through the lookup dispatcher, and the result
 * is kept in languageCache under that name. Any other entry type, and a custom entry with no data,
 * yields null.
 */
package app.lorritec.keyboard;

import kotlin.ResultKt;

import app.lorritec.keyboard.prefs.LayoutsPreference;

import java.util.HashMap;

public final class LanguageResolver {
    public final HashMap<String, String> languageCache;
    public final LookupDispatcher loader;

    public LanguageResolver(LookupDispatcher renderer) {
        this.loader = renderer;
        this.languageCache = new HashMap<>();
    }

    public final String resolveLanguage(LayoutsPreference.LayoutEntry entry) {
        Object aVar;
        if (entry instanceof LayoutsPreference.CustomEntry) {
            KeyboardData keyboardData = ((LayoutsPreference.CustomEntry) entry).data;
            if (keyboardData != null) {
                return keyboardData.getDeclared_language();
            }
            return null;
        } else if (!(entry instanceof LayoutsPreference.BuiltInEntry)) {
            return null;
        } else {
            HashMap<String, String> hashMap = this.languageCache;
            LayoutsPreference.BuiltInEntry entry2 = (LayoutsPreference.BuiltInEntry) entry;
            // Built-in layouts are loaded once; a failed load is cached as no language.
            if (!hashMap.containsKey(entry2.getName())) {
                try {
                    // Any Throwable from the loader is caught, Errors included, and turned into a
                    // Result failure. The next check maps that failure to null.
                    aVar = (KeyboardData) this.loader.invoke(((LayoutsPreference.BuiltInEntry) entry).getName());
                } catch (Throwable th) {
                    aVar = ResultKt.createFailure(th);
                }
                if (aVar instanceof kotlin.Result.Failure) {
                    aVar = null;
                }
                KeyboardData keyboardData2 = (KeyboardData) aVar;
                // A load that succeeds but returns null data also caches null for the name.
                hashMap.put(entry2.getName(), keyboardData2 != null ? keyboardData2.getDeclared_language() : null);
            }
            return hashMap.get(entry2.getName());
        }
    }
}
