package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ThemeSettingsContent2 implements Function2 {
   public final ThemeSettingsActivity activity;

   public ThemeSettingsContent2(ThemeSettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      i_2 composer = (i_2)p1;
      if ((((Number)p2).intValue() & 11) == 2 && composer.y()) {
         composer.e();
      } else {
         // The two cached values are bracketed by separate f(key) and C() pairs, always in this
         // order.
         composer.f(-241989348);
         ThemeSettingsActivity activity = this.activity;
         boolean changed = composer.F(activity);
         Object remembered = composer.g();
         Object empty = i_2.a_2.a;
         // recreate the remembered callbacks only when the activity changed or nothing is cached yet
         if (changed || remembered == empty) {
            remembered = new E2.m0_2(12, activity);
            composer.w(remembered);
         }

         Function0 action = (Function0)remembered;
         composer.C();
         composer.f(-241986574);
         boolean changedAgain = composer.F(activity);
         Object rememberedCallback = composer.g();
         // As above, a new callback is built only when F(activity) reports a change or the
         // slot holds the empty marker. It saves the chosen theme, then a toast names it.
         if (changedAgain || rememberedCallback == empty) {
            rememberedCallback = (Function2) (id, name) -> {
               ThemeSettingsActivity.ThemePersistence.INSTANCE.saveThemeSelection(activity, (String) id);
               android.widget.Toast.makeText(activity, activity.getString(2131823492, name), 0).show();
               return kotlin.Unit.INSTANCE;
            };
            composer.w(rememberedCallback);
         }

         Function2 callback = (Function2)rememberedCallback;
         composer.C();
         ThemeSettingsUi.themeSettingsScreen(action, callback, composer, 0);
      }

      return kotlin.Unit.INSTANCE;
   }
}
