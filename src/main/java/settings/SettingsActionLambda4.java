/*
 * Five rendering callbacks in one Function2, selected by kind. Each takes a composer and a change
 * mask and shares one captured object whose type depends on kind: a Function0 for 0, a
 * SettingsActivity for 1, a SettingsToggleAction for 2, a state holder for 3, and a String for any
 * other kind. Every branch uses the same skip test on the mask and calls composer.e() when it
 * holds; otherwise it draws its content.
 */
package settings;

import N.I5;

import app.lorritec.keyboard.ComposableLambdas;
import app.lorritec.keyboard.ComposableSingletons_KeyboardComposablesKt;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.SettingsToggleAction;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class SettingsActionLambda4 implements Function2 {

    public final int kind;

    public final Object captured;

    public SettingsActionLambda4(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                P.i_2 composer = (P.i_2) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Kind 0 passes the captured action straight to N.k0_2.d with
                // PreferenceComposables.contentH.
                if (((changed & 11) != 2 || !composer.y())) {
                    X.a_2 content = PreferenceComposables.contentH;
                    N.k0_2.d((Function0) this.captured, null, false, null, null, null, null, content, composer, 805306368, 510);
                } else {
                    composer.e();
                }

                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                P.i_2 composer = (P.i_2) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (((changed & 11) != 2 || !composer.y())) {
                    // Kind 1 reads title and summary from two string resources. The switch gets
                    // the current primarySwitchState value and a SettingsChangeListener built from
                    // the activity and 9.
                    String title = B0.d_2.B(composer, 2131821936);
                    String summary = B0.d_2.B(composer, 2131821935);
                    SettingsActivity activity = (SettingsActivity) this.captured;
                    SettingsSections.settingsSwitch(activity, title, summary, (Boolean) activity.primarySwitchState.getValue(), new SettingsChangeListener(activity, 9), false, composer, 8, 16);
                } else {
                    composer.e();
                }

                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                P.i_2 composer = (P.i_2) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (((changed & 11) != 2 || !composer.y())) {
                    X.a_2 content = ComposableSingletons_KeyboardComposablesKt.buttonContent;
                    // Kind 2 passes the captured action to N.F1_2.a with
                    // ComposableSingletons_KeyboardComposablesKt.buttonContent and mask 196608.
                    N.F1_2.a((SettingsToggleAction) this.captured, null, false, null, null, content, composer, 196608, 30);
                } else {
                    composer.e();
                }

                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                P.i_2 composer = (P.i_2) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (((changed & 11) != 2 || !composer.y())) {
                    // Kind 3 makes a new StateUpdateLambda with kind 6 only when composer.F(state)
                    // returns true or composer.g() yields the P.i_2.a_2.a marker. Otherwise it
                    // reuses the earlier object; key 1111403881 and composer.C() bracket the
                    // lookup.
                    composer.f(1111403881);
                    P.c0_2 state = (P.c0_2) this.captured;
                    boolean stateChanged = composer.F(state);
                    Object remembered = composer.g();
                    if (stateChanged || remembered == P.i_2.a_2.a) {
                        remembered = new StateUpdateLambda(state, 6);
                        composer.w(remembered);
                    }
                    Function0 onClick = (Function0) remembered;
                    composer.C();
                    N.k0_2.d(onClick, null, false, null, null, null, null, ComposableLambdas.headingContent, composer, 805306368, 510);
                } else {
                    composer.e();
                }

                return kotlin.Unit.INSTANCE;
            }
            default: {
                P.i_2 composer = (P.i_2) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (((changed & 11) != 2 || !composer.y())) {
                    // The default kind takes field w of the value composer.n returns for
                    // N.V0_2.a_4 as the text color.
                    long color = ((N.U0_2) composer.n(N.V0_2.a_4)).w;
                    String text = (String) this.captured;
                    // The mask 131066 is 131070 with the bit of value 4 cleared, the only
                    // difference from the ResetTextLambda call, which passes 0L as the color.
                    I5.b(text, null, color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
                } else {
                    composer.e();
                }

                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
