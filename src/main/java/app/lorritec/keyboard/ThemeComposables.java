/*
 * Holds one X.a_2 wrapper around AppLabelContent, built with its fixed key and false.
 */
package app.lorritec.keyboard;

public final class ThemeComposables {

   public static final X.a_2 appLabelLambda = new X.a_2(1116319192, false, AppLabelContent.INSTANCE);

}
