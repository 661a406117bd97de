/*
 * Renders a control through N.F1_2.a, backed by a ResetStateAction of kind 2 for the held state,
 * and only while the state's String is non-empty. An empty string renders nothing.
 */
package settings;

import app.lorritec.settings.ResetStateAction;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ConditionalButtonLambda implements Function2 {
  public final P.c0_2<String> state;

  public ConditionalButtonLambda(P.c0_2<String> state) {
    this.state = state;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    P.i_2 composer = (P.i_2) p1;
    int changed = ((Number) p2).intValue();
    // When the change flags masked with 11 equal 2 and y() is true, only e() runs and no action is
    // built or passed on.
    if ((changed & 11) == 2 && composer.y()) {
      composer.e();
    } else {
      P.c0_2<java.lang.String> state = this.state;
      String value = state.getValue();
      if (value.length() > 0) {
        // Remembers the reset action for this state across recompositions.
        composer.f(-1027362398);
        boolean stateChanged = composer.F(state);
        Object cached = composer.g();
        // A new ResetStateAction is built and handed to w only when F(state) returns true or g()
        // returns P.i_2.a_2.a. Otherwise the object from g() is reused as the action.
        if (stateChanged || cached == P.i_2.a_2.a) {
          cached = new ResetStateAction(state, 2);
          composer.w(cached);
        }
        Function0 action = (Function0) cached;
        composer.C();
        N.F1_2.a(action, null, false, null, null, ComposableLambdas2.summaryLambda, composer, 196608, 30);
      }
    }
    return kotlin.Unit.INSTANCE;
  }
}
