/*
 * Renders the subkey-assignment dialogs for one request inside a composable invoke. When the low
 * flag bits match 2 and composer.y() returns true, it calls composer.e() and draws nothing.
 * Otherwise it keeps one DeferredAction per activity and hands it to SubkeyEditDialogs as the
 * dialogs' callback.
 */
package app.lorritec.keyboard.popover;

import app.entity.DeferredAction;

import kotlin.Unit;

import P.i_2;

import popover.subkeyassign.SubkeyAssignRequest;
import popover.subkeyassign.SubkeyEditScreens;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class SubkeyAssignContent implements Function2 {
  public final SubkeyAssignActivity activity;
  public final SubkeyAssignRequest request;

  public SubkeyAssignContent(SubkeyAssignRequest subkeyAssignRequest, SubkeyAssignActivity subkeyAssignActivity) {
    this.activity = subkeyAssignActivity;
    this.request = subkeyAssignRequest;
  }

  @Override
  public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
    i_2 composer = (i_2) obj;
    // The mask 11 keeps bits 0, 1 and 3: flags 2 or 6 give 2 and may take the first branch, while
    // flags 3 or 10 never do.
    if ((((Number) obj2).intValue() & 11) == 2 && composer.y()) {
      composer.e();
    } else {
      composer.f(-2062123191);
      boolean zChanged = composer.F(this.activity);
      java.lang.Object rememberedValue = composer.g();
      // A new DeferredAction(1, activity) is built only when F(activity) returns true or the
      // stored slot holds the sentinel i_2.a_2.a; otherwise the same instance is reused.
      if (zChanged || rememberedValue == i_2.a_2.a) {
        rememberedValue = new DeferredAction(1, this.activity);
        composer.w(rememberedValue);
      }
      composer.C();
      SubkeyEditScreens.SubkeyEditDialogs(this.request, (Function0) rememberedValue, composer, 0);
    }
    // Unit is returned on both branches.
    return Unit.INSTANCE;
  }
}
