/*
 * Listener attached to a spinner and to checkboxes. On any selection or check change, it
 * recomputes the tag save state by passing all ten captured views and values to
 * ClipboardPanelController.refreshTagSaveState. The event's own arguments are never used, so every
 * event triggers the same full refresh from the widgets' current state.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
   public final boolean enabled;
   public final CheckBox firstBox;
   public final CheckBox secondBox;
   public final CheckBox thirdBox;
   public final List<Long> tagIds;
   public final Spinner tagSpinner;
   public final Button saveButton;
   public final TextView statusView;
   public final View rowView;
   public final Spinner otherSpinner;

   public SpinnerSelectionListener(boolean enabled, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, List<Long> tagIds, Spinner tagSpinner, Button saveButton, TextView statusView, View rowView, Spinner otherSpinner) {
      this.enabled = enabled;
      this.firstBox = firstBox;
      this.secondBox = secondBox;
      this.thirdBox = thirdBox;
      this.tagIds = tagIds;
      this.tagSpinner = tagSpinner;
      this.saveButton = saveButton;
      this.statusView = statusView;
      this.rowView = rowView;
      this.otherSpinner = otherSpinner;
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // All ten captured values are passed in constructor order; position, id and the clicked view
      // are ignored.
      ClipboardPanelController.refreshTagSaveState(this.enabled, this.firstBox, this.secondBox, this.thirdBox, this.tagIds, this.tagSpinner, this.saveButton, this.statusView, this.rowView, this.otherSpinner);
   }

   /** A status box checked or cleared recomputes the same state. */
   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      // The arguments are placeholders, since onItemSelected ignores them.
      onItemSelected(null, button, 0, 0L);
   }

   /**
    * Clearing the spinner selection triggers no refresh, so the save state keeps its last computed
    * form.
    */
   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
