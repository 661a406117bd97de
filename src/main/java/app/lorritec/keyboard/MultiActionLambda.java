/*
 * A one-argument callback whose behaviour is chosen by kind; first and second hold the captured
 * values, which each branch casts to its own types. Kind 0 looks up a swipe action. Kind 1 imports
 * text from a picked Uri into a state. Kind 2 toggles a key in a set-valued state. Kind 3 forwards
 * a request to an InputController. Any other kind writes a float into a MutableFloatState and
 * clears a second state.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.lorritec.keyboard.customization.SwipeDirection;

import java.util.Arrays;
import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

public final class MultiActionLambda implements Function1 {
   public final int kind;
   public final Object first;
   public final Object second;

   public MultiActionLambda(Object first, int kind, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke(Object argument) {
      Object second = this.second;
      Object first = this.first;
      switch (this.kind) {
         case 0:
            // Returns whatever swipeActionFor yields for the view, the string held in second and
            // the direction argument.
            return Keyboard2View.swipeActionFor((Keyboard2View)first, (String)second, (SwipeDirection)argument);
         case 1:
            Context context = (Context)first;
            MutableState state = (MutableState)second;
            Uri uri = (Uri)argument;
            // A null Uri does nothing and returns Unit.
            if (uri != null) {
               try {
                  state.setValue(DictionaryAssets.readText(new GuardedAction(context, 2, uri)));
               } catch (Exception e) {
                  Object[] formatArgs = new Object[1];
                  Log.w("LayoutXmlTransfer", "Layout XML import failed", e);
                  Resources resources = context.getResources();
                  formatArgs[0] = resources.getString(ErrorMapper.classify(e).messageRes);
                  Toast.makeText(context, resources.getString(2131822564, Arrays.copyOf(formatArgs, 1)), 1).show();
               }
            }

            return kotlin.Unit.INSTANCE;
         case 2:
            String key = (String)argument;
            int index = OpenSourceLicensesActivity.initialIndex;
            MutableState selection = (MutableState)second;
            Set value = (Set)selection.getValue();
            // Toggle: {a,b} with key b becomes {a}, and with key c becomes {a,b,c}. A new set is
            // stored each time rather than mutating the old one.
            selection.setValue(value.contains(key) ? SetsKt.minus(value, key) : SetsKt.plus(value, key));
            return kotlin.Unit.INSTANCE;
         case 3:
            RequestState request = (RequestState)argument;
            // Returns the handler's own result instead of Unit.
            return ((InputController)first).handleRequest((app.policy.Session)second, request);
         default:
            // The float is stored first, then the second state is reset to null.
            float floatValue = (Float)argument;
            G.e_2 shape = ThemeSettingsUi.sectionShape;
            ((P.MutableFloatState)first).m(floatValue);
            ((MutableState)second).setValue(null);
            return kotlin.Unit.INSTANCE;
      }
   }
}
