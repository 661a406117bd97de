/*
 * Decides clicks from its own touch handling. On a click it shows the adapter's items as
 * single-choice rows in an AlertDialog, using the application window token, through
 * Utils.show_dialog_on_ime. pressState records whether the current gesture still counts as a
 * press. dialog keeps the last created dialog, so a click while it shows opens nothing new and
 * detaching dismisses it.
 */
package app.lorritec.keyboard;

import android.app.AlertDialog;
import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Adapter;

/**
 * A Spinner that shows its choices in an AlertDialog attached to the IME window instead of a
 * PopupWindow dropdown.
 */
public final class ImeDialogSpinner extends o.y_2 {
  /** The position of no row: nothing selected. */
  public static final int NO_POSITION = -1;

  /**
   * pressed becomes true only on a down inside the bounds, and is cleared when the finger leaves,
   * lifts or the gesture ends.
   */
  public final PressTracker pressState = new PressTracker();
  public AlertDialog dialog;

  public ImeDialogSpinner(Context context, AttributeSet attrs) {
    super(context, attrs, android.R.attr.spinnerStyle, 0);
    setClickable(true);
  }

  @Override
  public final void onDetachedFromWindow() {
    // Clearing both the dialog and the press state before the superclass call means a reattach
    // starts with neither.
    if (dialog != null) {
      dialog.dismiss();
    }
    dialog = null;
    pressState.pressed = false;
    super.onDetachedFromWindow();
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // A disabled spinner never clicks, yet still reports events consumed when it is clickable.
    if (!isEnabled()) {
      pressState.pressed = false;
      setPressed(false);
      return isClickable();
    }
    // Bounds are half-open: with width 200, x 199.5 is inside and x 200 is outside.
    boolean inside =
        event.getX() >= 0
            && event.getY() >= 0
            && event.getX() < getWidth()
            && event.getY() < getHeight();
    PressTracker.PressAction action;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        pressState.pressed = inside;
        action = PressTracker.PressAction.NONE;
        break;
      case MotionEvent.ACTION_UP:
        // A click only counts when the press started and ended inside the view.
        action =
            pressState.pressed && inside
                ? PressTracker.PressAction.CLICK
                : PressTracker.PressAction.NONE;
        pressState.pressed = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // Coming back inside does not restore the press, because only ACTION_DOWN sets it.
        if (!inside) {
          pressState.pressed = false;
        }
        action = PressTracker.PressAction.NONE;
        break;
      case MotionEvent.ACTION_CANCEL:
        pressState.pressed = false;
        action = PressTracker.PressAction.NONE;
        break;
      default:
        pressState.pressed = false;
        action = PressTracker.PressAction.NONE;
        break;
    }
    setPressed(pressState.pressed);
    if (action == PressTracker.PressAction.CLICK) {
      performClick();
    }
    // Returning true for every event while enabled keeps the rest of the gesture arriving after
    // ACTION_DOWN.
    return true;
  }

  @Override
  public final boolean performClick() {
    Adapter adapter = getAdapter();
    if (adapter == null) {
      return false;
    }
    IBinder token = getApplicationWindowToken();
    if (token == null) {
      return false;
    }
    if (dialog != null && dialog.isShowing()) {
      return true;
    }
    int count = adapter.getCount();
    CharSequence[] items = new CharSequence[count];
    // Null items or null labels become empty strings, so the array holds count non-null rows.
    for (int i = 0; i < count; i++) {
      Object item = adapter.getItem(i);
      String label = item == null ? null : item.toString();
      items[i] = label == null ? "" : label;
    }
    AlertDialog created = new AlertDialog.Builder(getContext())
        .setTitle(getContentDescription())
        .setSingleChoiceItems(items, getSelectedItemPosition(), new SpinnerItemClickListener(this))
        .setNegativeButton(android.R.string.cancel, null)
        .create();
    created.setOnDismissListener(new SpinnerDismissListener(this, created));
    dialog = created;
    Utils.show_dialog_on_ime(created, token);
    return true;
  }

}
