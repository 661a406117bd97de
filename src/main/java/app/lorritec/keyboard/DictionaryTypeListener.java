/*
 * Spinner listener that turns a selected position into a DictionaryManagerActivity.DictionaryKind,
 * stores it on the activity and then asks the activity to refresh its list view.
 */
package app.lorritec.keyboard;

import android.view.View;
import android.widget.AdapterView;

public final class DictionaryTypeListener implements AdapterView.OnItemSelectedListener {
   /**
    * The activity whose selectedKind and list are updated; it is fixed at construction.
    */
   public final DictionaryManagerActivity activity;

   public DictionaryTypeListener(DictionaryManagerActivity activity) {
      this.activity = activity;
   }

   /**
    * Indexes values() by position, so the adapter's entries must follow the enum's declaration
    * order. A position at or past the constant count throws ArrayIndexOutOfBoundsException.
    * selectedKind is set before refreshList runs.
    */
   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      DictionaryManagerActivity.DictionaryKind kind = DictionaryManagerActivity.DictionaryKind.values()[position];
      DictionaryManagerActivity activity = this.activity;
      activity.selectedKind = kind;
      activity.refreshList(activity.listView);
   }

   /**
    * Does nothing, so the previously stored kind stays in effect.
    */
   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
