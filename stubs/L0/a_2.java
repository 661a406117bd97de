// Stand-in for Jetpack Compose text's Locale (androidx.compose.ui.text.intl.Locale) under its shortened compiled-form
// name L0.a_2: a is its platform locale (AndroidLocale), whose e is the java.util.Locale.
package L0;

public final class a_2 {
    public final Platform a;

    public a_2(java.util.Locale locale) {
        a = new Platform(locale);
    }

    /** AndroidLocale: the platform's locale. */
    public static final class Platform {
        public final java.util.Locale e;

        public Platform(java.util.Locale locale) {
            e = locale;
        }
    }
}
