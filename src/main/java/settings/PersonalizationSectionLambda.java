/*
 * Two-argument callback over a composer and a change mask that builds a PasswordSubmitAction from
 * the captured flag, handler, three texts, model and four string state holders. It passes that
 * action with PreferenceComposables.contentB to N.k0_2.d. The object returned by composer.g() is
 * reused unless one of the checked inputs reports a change or that object is the P.i_2.a_2.a
 * marker. When the skip test holds, only composer.e() runs.
 */
package settings;

import app.lorritec.settings.SettingsChangeHandler;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class PersonalizationSectionLambda implements Function2 {

    public final boolean enabled;

    public final SettingsChangeHandler handler;

    public final String title;

    public final String subtitle;

    public final String label;

    public final KeyModel model;

    public final P.c0_2<String> firstState;

    public final P.c0_2<String> secondState;

    public final P.c0_2<String> thirdState;

    public final P.c0_2<String> fourthState;

    public PersonalizationSectionLambda(boolean enabled, SettingsChangeHandler handler, String title, String subtitle, String label, KeyModel model, P.c0_2 firstState, P.c0_2 secondState, P.c0_2 thirdState, P.c0_2 fourthState) {
        this.enabled = enabled;
        this.handler = handler;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.model = model;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        P.i_2 composer = (P.i_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Same skip test as the other callbacks here: a mask such as 0 always draws, while a mask
        // of 2 draws only when composer.y() returns false.
        if (((changed & 11) != 2 || !composer.y())) {
            // The calls composer.f(945333249) and composer.C() bracket the lookup; keep them
            // paired around it.
            composer.f(945333249);
            // Each of enabled, handler, title, subtitle, label and model goes through composer.c
            // or composer.F, and the results are OR-ed. A true result from any one of them forces
            // a rebuild; the four state holders are not checked here.
            boolean invalid = composer.c(enabled);
            SettingsChangeHandler handler = this.handler;

            invalid |= composer.F(handler);

            invalid |= composer.F(title);

            invalid |= composer.F(subtitle);

            invalid |= composer.F(label);
            KeyModel model = this.model;

            invalid |= composer.F(model);
            Object remembered = composer.g();
            // Compared by identity with P.i_2.a_2.a. On a match, or when invalid is true, a new
            // action is built and handed to composer.w.
            if (invalid || remembered == P.i_2.a_2.a) {
                remembered = new PasswordSubmitAction(enabled, handler, title, subtitle, label, model, firstState, secondState, thirdState, fourthState);
                composer.w(remembered);
            }

            Function0 onClick = (Function0) remembered;
            composer.C();
            N.k0_2.d(onClick, null, false, null, null, null, null, PreferenceComposables.contentB, composer, 805306368, 510);
        } else {
            composer.e();
        }

        return kotlin.Unit.INSTANCE;
    }
}
