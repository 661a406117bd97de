/*
 * Handles clicks in the clipboard panel, with the constructor's mode choosing one of three
 * branches that all work through the shared ClipboardPanelController. The filter branch inflates a
 * dialog and fills each control from the history view's current size, privacy, date, status and
 * tag filters. It then hands those controls to the spinner, checkbox, clear, cancel and apply
 * listeners. The tag branch sets a pending tag edit and prepares the search field. The action
 * branch turns the history view's selection snapshot into labelled ClipAction entries, shows them
 * as a menu dialog, and records that dialog on the controller.
 */
package app.lorritec.keyboard;

import kotlin.collections.SetsKt;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import app.clipboard.ClipAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;

// Click listener for the clipboard panel: filter dialog (mode 0), tag panel (mode 1)
// and the action menu for the current selection (any other mode).
public final class ClipboardMenuListener implements View.OnClickListener {
    /**
     * Fixed at construction. 0 opens the filter dialog, 1 starts tag editing, and any other value
     * opens the selection action menu.
     */
    public final int mode;

    /**
     * Controller whose fields (historyView, currentTab, searchField, config, activeDialog and
     * others) each branch reads or updates.
     */
    public final ClipboardPanelController host;

    public ClipboardMenuListener(int mode, ClipboardPanelController host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
            // The tab is captured before the editing check, and it decides below which status and
            // tag sections are shown.
            ClipboardPanelController pc = host;
                KeyboardTab currentTab = pc.currentTab;
                if (pc.isEditingHistory()) return;
                // Wrapping the context in the device default dialog theme styles the dialog, its
                // inflated layout and the tag checkboxes created later with the same theme.
                Context themedContext = new android.view.ContextThemeWrapper(
                        pc.context, android.R.style.Theme_DeviceDefault_Dialog);
                ClipboardHistoryView ch = pc.historyView;
                // Without a history view there is no filter state to show or apply, so no dialog
                // opens.
                if (ch == null) return;

                View dialogView = LayoutInflater.from(themedContext).inflate(R.layout.dialog_clipboard_filter, null);

                // Size bounds offered by both spinners.
                List<Long> filterOptions = CollectionsKt.listOf(new Long[]{0L, 1_000L, 10_000L, 100_000L, 1_000_000L, 10_000_000L, 100_000_000L});
                Spinner minSpinner = dialogView.findViewById(R.id.spinner_filter_min_size);
                Spinner maxSpinner = dialogView.findViewById(R.id.spinner_filter_max_size);
                View maxLimitLabel = dialogView.findViewById(R.id.text_max_limit_label);

                // Both adapters are built from the same option list, so position i in either
                // spinner stands for filterOptions[i]. The restore step below and the listeners
                // that get filterOptions both rely on this.
                ArrayAdapter<String> minAdapter = new ArrayAdapter<>(
                        themedContext, android.R.layout.simple_spinner_item,
                        ClipboardPanelController.buildSizeLabels(filterOptions, pc, R.string.filter_min_none));
                minAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                minSpinner.setAdapter(minAdapter);

                ArrayAdapter<String> maxAdapter = new ArrayAdapter<>(
                        themedContext, android.R.layout.simple_spinner_item,
                        ClipboardPanelController.buildSizeLabels(filterOptions, pc, R.string.filter_max_unlimited));
                maxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                maxSpinner.setAdapter(maxAdapter);

                // Restore min/max selections from current filter state.
                kotlin.Pair currentFilter = ch.getSizeFilter();
                long currentMin = ((Number) currentFilter.getFirst()).longValue();
                Long currentMax = (Long) currentFilter.getSecond();
                // indexOf boxes currentMin to a Long and compares by value. A stored minimum of
                // 10_000 gives position 2, while 5_000 is not in the list, returns -1 and falls
                // back to position 0.
                int minIdx = filterOptions.indexOf(currentMin);
                minSpinner.setSelection(minIdx >= 0 ? minIdx : 0);
                // A null maximum becomes 0, which is position 0. A missing maximum and a stored 0
                // therefore both select the first entry, and any unlisted value such as 50_000
                // does the same.
                long currentMaxVal = currentMax != null ? (long) currentMax : 0;
                int maxIdx = filterOptions.indexOf(currentMaxVal);
                maxSpinner.setSelection(maxIdx >= 0 ? maxIdx : 0);

                Switch filterPrivateSwitch = dialogView.findViewById(R.id.switch_filter_private);
                filterPrivateSwitch.setChecked(ch.isPrivateOnlyFilter());

                Switch filterDateSwitch = dialogView.findViewById(R.id.switch_filter_date);
                RadioButton filterBefore = dialogView.findViewById(R.id.radio_before);
                RadioButton filterAfter = dialogView.findViewById(R.id.radio_after);
                DatePicker filterDatePicker = dialogView.findViewById(R.id.date_picker);
                View datePickerLabel = dialogView.findViewById(R.id.text_date_picker_label);
                View datePickerLimitLabel = dialogView.findViewById(R.id.text_date_picker_limit_label);

                // Restore date filter state.
                boolean dateEnabled = ch.isDateFilterEnabled();
                boolean dateBefore = ch.isDateFilterBefore();
                long datePickerTimestamp = ch.getDateFilterTimestamp();
                filterDateSwitch.setChecked(dateEnabled);
                // Exactly one of the two radio buttons is checked from the stored before/after
                // flag.
                if (dateBefore) {
                    filterBefore.setChecked(true);
                } else {
                    filterAfter.setChecked(true);
                }
                // The two date labels start visible only when the date filter is on.
                // VisibilityToggleListener is given the same two labels for later switch changes.
                datePickerLabel.setVisibility(dateEnabled ? View.VISIBLE : View.GONE);
                datePickerLimitLabel.setVisibility(dateEnabled ? View.VISIBLE : View.GONE);
                filterDateSwitch.setOnCheckedChangeListener(
                        new VisibilityToggleListener(datePickerLabel, datePickerLimitLabel));

                // The calendar starts at the current time. A stored timestamp of 0 or less keeps
                // today's date in the picker instead of the epoch.
                java.util.Calendar cal = java.util.Calendar.getInstance();
                if (datePickerTimestamp > 0) {
                    cal.setTimeInMillis(datePickerTimestamp);
                }
                // Calendar.MONTH is zero-based, which is the month form DatePicker.updateDate
                // expects, so no adjustment is needed.
                filterDatePicker.updateDate(cal.get(java.util.Calendar.YEAR),
                        cal.get(java.util.Calendar.MONTH),
                        cal.get(java.util.Calendar.DAY_OF_MONTH));

                // Status checkboxes: only visible when currentTab == KeyboardTab.TODOS.
                View statusLabel = dialogView.findViewById(R.id.text_status_label);
                View statusGroup = dialogView.findViewById(R.id.group_status);
                CheckBox statusTodo = dialogView.findViewById(R.id.checkbox_status_todo);
                CheckBox statusInProgress = dialogView.findViewById(R.id.checkbox_status_in_progress);
                CheckBox statusDone = dialogView.findViewById(R.id.checkbox_status_done);
                TextView statusNoFilterLabel = dialogView.findViewById(R.id.text_status_no_filter);

                boolean showStatusFilters = currentTab == KeyboardTab.TODOS;
                statusLabel.setVisibility(showStatusFilters ? View.VISIBLE : View.GONE);
                statusGroup.setVisibility(showStatusFilters ? View.VISIBLE : View.GONE);

                if (showStatusFilters) {
                    kotlin.Triple currentStatusFilter = ch.getStatusFilter();
                    boolean statusTodoState = (Boolean) currentStatusFilter.getFirst();
                    boolean statusInProgState = (Boolean) currentStatusFilter.getSecond();
                    boolean statusDoneState = (Boolean) currentStatusFilter.getThird();
                    statusTodo.setChecked(statusTodoState);
                    statusInProgress.setChecked(statusInProgState);
                    statusDone.setChecked(statusDoneState);
                }

                // Tag checkboxes: hidden on the HISTORY tab.
                View tagSectionLabel = dialogView.findViewById(R.id.text_tags_section_label);
                View tagSection = dialogView.findViewById(R.id.container_tags);
                LinearLayout tagGroup = dialogView.findViewById(R.id.group_tags);
                Switch tagMatchSwitch = dialogView.findViewById(R.id.switch_tag_match_mode);
                TextView tagMatchLabel = dialogView.findViewById(R.id.text_tag_match_label);
                TextView tagNoFilterLabel = dialogView.findViewById(R.id.text_tag_no_filter);

                // Tag filters are shown on every tab except HISTORY.
                boolean showTagFilters = currentTab != KeyboardTab.HISTORY;
                tagSectionLabel.setVisibility(showTagFilters ? View.VISIBLE : View.GONE);
                tagSection.setVisibility(showTagFilters ? View.VISIBLE : View.GONE);

                // Filled only when tag filters are shown and tags exist. Otherwise the apply
                // listener receives it empty.
                ArrayList<CheckBox> tagCheckBoxes = new ArrayList<>();
                if (showTagFilters) {
                    ClipboardHistoryService service = ClipboardHistoryService.Companion.getInstance(pc.context);
                    Set availableTags = switch (currentTab.ordinal()) {
                        case 1 -> service.pinnedTags();
                        case 2 -> service.todoTags();
                        default -> SetsKt.emptySet();
                    };
                    Set<String> currentTagFilter = ch.getTagFilter();

                    // The switch and its label start from the stored match-all flag.
                    // LabelToggleListener is given that label and the controller.
                    boolean matchAllInit = ch.isTagFilterMatchAll();
                    tagMatchSwitch.setChecked(matchAllInit);
                    tagMatchLabel.setText(pc.context.getString(matchAllInit
                            ? R.string.filter_tags_match_all
                            : R.string.filter_tags_match_any));
                    tagMatchSwitch.setOnCheckedChangeListener(
                            new LabelToggleListener(tagMatchLabel, pc));

                    // With no tags, the no-filter label appears, the match switch and its label
                    // are hidden, and no checkboxes are created.
                    if (availableTags.isEmpty()) {
                        tagNoFilterLabel.setVisibility(View.VISIBLE);
                        tagMatchSwitch.setVisibility(View.GONE);
                        tagMatchLabel.setVisibility(View.GONE);
                    } else {
                        tagNoFilterLabel.setVisibility(View.GONE);
                        // Tags are sorted in natural String order, so the checkboxes and
                        // tagCheckBoxes share that order. Each box starts checked when its tag is
                        // in the current filter, and its text colour comes from the theme
                        // attribute, falling back to white.
                        for (String tag : (List<String>) CollectionsKt.sorted(availableTags)) {
                            CheckBox cb = new CheckBox(themedContext);
                            cb.setText(tag);
                            cb.setChecked(currentTagFilter.contains(tag));
                            cb.setTextColor(pc.resolveThemeColor(
                                    themedContext, R.attr.lorriTecKeyTextColor, Color.WHITE));
                            tagGroup.addView(cb);
                            tagCheckBoxes.add(cb);
                        }
                    }
                }

                // The dialog is created before the buttons are wired because the clear, cancel and
                // apply listeners each hold a reference to it.
                AlertDialog dialog = new AlertDialog.Builder(themedContext)
                        .setTitle(R.string.filter_dialog_title)
                        .setView(dialogView)
                        .create();

                Button applyButton = dialogView.findViewById(R.id.button_apply);
                // One listener watches both size spinners.
                SpinnerSelectionListener filterRowListener = new SpinnerSelectionListener(
                        showStatusFilters, statusTodo, statusInProgress, statusDone,
                        filterOptions, minSpinner, applyButton,
                        statusNoFilterLabel, maxLimitLabel, maxSpinner);
                minSpinner.setOnItemSelectedListener(filterRowListener);
                maxSpinner.setOnItemSelectedListener(filterRowListener);

                if (showStatusFilters) {
                    // A second listener built with the same arguments watches the three status
                    // checkboxes. It is attached only when they are visible.
                    SpinnerSelectionListener statusListener = new SpinnerSelectionListener(
                            showStatusFilters, statusTodo, statusInProgress, statusDone,
                            filterOptions, minSpinner, applyButton, statusNoFilterLabel, maxLimitLabel,
                            maxSpinner);
                    statusTodo.setOnCheckedChangeListener(statusListener);
                    statusInProgress.setOnCheckedChangeListener(statusListener);
                    statusDone.setOnCheckedChangeListener(statusListener);
                }

                // Initial pass with the current selections.
                ClipboardPanelController.updateFilterControls(
                        showStatusFilters, statusTodo, statusInProgress, statusDone,
                        filterOptions, minSpinner, applyButton, statusNoFilterLabel, maxLimitLabel,
                        maxSpinner);

                // The clear listener gets the history view, the controller and the dialog.
                View clearButton = dialogView.findViewById(R.id.button_clear);
                clearButton.setOnClickListener(new ClearFiltersClickListener(ch, pc, dialog));

                View cancelButton = dialogView.findViewById(R.id.button_cancel);
                // The cancel button's listener is built with mode 1 and the dialog.
                cancelButton.setOnClickListener(new DialogClickListener(1, dialog));

                // The apply listener gets every control it reads together with the
                // showStatusFilters and showTagFilters flags, so it can tell which sections were
                // displayed.
                applyButton.setOnClickListener(new FilterApplyClickListener(ch, filterOptions,
                        minSpinner, filterPrivateSwitch, filterDateSwitch,
                        filterBefore, showStatusFilters, statusTodo, statusInProgress,
                        statusDone, showTagFilters, tagCheckBoxes,
                        tagMatchSwitch, pc, dialog, maxSpinner,
                        filterDatePicker));

                // The dialog is shown with the clicked view's window token.
                Utils.show_dialog_on_ime(dialog, view.getWindowToken());
            }
                // Ends the filter branch so control does not fall into case 1.
                return;
            case 1: {
            ClipboardPanelController pc = host;
                // Ignored while editing or when tag mode is already active.
                if (pc.isEditingHistory() || pc.tagModeActive) return;
                // Only sets the pending flag and prepares the UI. The search field is null-checked
                // separately for the hint and for focus, and the opened callback runs only when
                // one is set.
                pc.tagEditPending = true;
                if (pc.searchField != null) pc.searchField.setHint(pc.context.getString(R.string.hint_search_tags));
                if (pc.searchField != null) pc.searchField.requestFocus();
                if (pc.onTagPanelOpened != null) pc.onTagPanelOpened.invoke();
                return;
            }
            default: {
            ClipboardPanelController pc = host;
                // Returns without a menu unless the controller allows it, a history view exists,
                // and a selection snapshot is available.
                if (!pc.canOpenTagPanel()) return;
                ClipboardHistoryView ch = pc.historyView;
                if (ch == null) return;
                SelectionSnapshot snapshot = ch.selectionSnapshot();
                if (snapshot == null) return;

                boolean pinnedEnabled = pc.config.clipboard_pinned_enabled;
                boolean todoEnabled = pc.config.clipboard_todo_enabled;
                // The snapshot's source tab decides which "add to" actions are offered, so nothing
                // is offered that would add items to the tab they came from.
                KeyboardTab sourceTab = snapshot.tab;

                L3.b_2 actions = K3.p_2.b();
                // Example: with both features enabled and a selection from PINNED, the list gets
                // ADD_TO_TODOS, MERGE and CLEAN. MERGE and CLEAN are added in every case.
                if (pinnedEnabled && sourceTab != KeyboardTab.PINNED) {
                    actions.add(ClipAction.ADD_TO_PINNED);
                }
                if (todoEnabled && sourceTab != KeyboardTab.TODOS) {
                    actions.add(ClipAction.ADD_TO_TODOS);
                }
                actions.add(ClipAction.MERGE);
                actions.add(ClipAction.CLEAN);

                // The labels and the item listener both use orderedActions, not the list built
                // above.
                L3.b_2 orderedActions = K3.p_2.a(actions);
                List<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(orderedActions, 10));
                Iterator labelIt = orderedActions.listIterator(0);
                while (labelIt.hasNext()) {
                    ClipAction entry = (ClipAction) labelIt.next();
                    int resId;
                    // Labels are matched by ClipAction ordinal, so they follow the enum's
                    // declaration order; reordering the enum changes which string each action
                    // shows. Any ordinal past 3 throws NoWhenBranchMatchedException.
                    int index = entry.ordinal();
                    if (index == 0) {
                        resId = R.string.menu_action_add_to_pinned;
                    } else if (index == 1) {
                        resId = R.string.menu_action_add_to_todos;
                    } else if (index == 2) {
                        resId = R.string.menu_action_merge;
                    } else if (index == 3) {
                        resId = R.string.menu_action_clean;
                    } else {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    labels.add(pc.context.getString(resId));
                }

                // The labels array has the same order as orderedActions, which the item listener
                // also receives, so item position i and element i describe the same action.
                CharSequence[] itemLabels = labels.toArray(new CharSequence[0]);
                AlertDialog dialog = new AlertDialog.Builder(
                        new android.view.ContextThemeWrapper(pc.context, android.R.style.Theme_DeviceDefault_Dialog))
                        .setTitle(pc.formatCount(R.plurals.menu_action_dialog_title, snapshot.getItems().size()))
                        .setItems(itemLabels, new ClipboardActionListener(pc, orderedActions, snapshot, view))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create();
                // The dialog is stored on the controller before it is shown. DialogDismissListener
                // is given both the controller and the dialog.
                pc.activeDialog = dialog;
                dialog.setOnDismissListener(new DialogDismissListener(pc, dialog));
                Utils.show_dialog_on_ime(dialog, view.getWindowToken());
            }
                // Ends the action branch.
                return;
        }
    }
}
