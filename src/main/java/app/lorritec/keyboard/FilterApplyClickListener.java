/*
 * Applies the choices of a clipboard-history filter dialog when its button is clicked. Both
 * spinners index the shared sizeValues list. Each switch, the date picker and the check boxes are
 * read, and each filter is written into historyView. Status and tag filters are written only when
 * their flags were true at construction; otherwise the view's existing status or tag filter is
 * left unchanged. After all setters run, the panel tint is refreshed and the dialog dismissed.
 */
package app.lorritec.keyboard;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * 筛选对话框「应用」按钮的 {@link View.OnClickListener}：把已选条件写进 {@link ClipboardHistoryView}。
 * 最后刷新面板并关对话框。
 */
public final class FilterApplyClickListener implements View.OnClickListener {

    // 历史视图，筛选条件写入此处
    public final ClipboardHistoryView historyView;
    // 档位值列表，两个下拉共用
    public final List sizeValues;
    // 体积下拉
    public final Spinner sizeSpinner;
    // 仅私密条目开关
    public final Switch privateOnlySwitch;
    // 日期筛选启用开关
    public final Switch dateSwitch;
    // 日期筛选模式单选
    public final RadioButton dateModeButton;
    // 是否启用状态筛选
    public final boolean statusEnabled;
    // 状态勾选
    public final CheckBox statusFirstBox;
    public final CheckBox statusSecondBox;
    public final CheckBox statusThirdBox;
    // 是否启用标签筛选
    public final boolean tagsEnabled;
    // 标签勾选列表
    public final ArrayList tagBoxes;
    // 标签匹配模式开关
    public final Switch tagMatchSwitch;
    // 应用筛选后刷新面板
    public final ClipboardPanelController reloader;
    // 要关闭的筛选对话框
    public final AlertDialog dialog;
    // 上限档位下拉
    public final Spinner limitSpinner;
    // 日期选择器
    public final DatePicker datePicker;

    public FilterApplyClickListener(
            ClipboardHistoryView historyView,
            List sizeValues,
            Spinner sizeSpinner,
            Switch privateOnlySwitch,
            Switch dateSwitch,
            RadioButton dateModeButton,
            boolean statusEnabled,
            CheckBox statusFirstBox,
            CheckBox statusSecondBox,
            CheckBox statusThirdBox,
            boolean tagsEnabled,
            ArrayList tagBoxes,
            Switch tagMatchSwitch,
            ClipboardPanelController reloader,
            AlertDialog dialog,
            Spinner limitSpinner,
            DatePicker datePicker
    ) {
        this.historyView = historyView;
        this.sizeValues = sizeValues;
        this.sizeSpinner = sizeSpinner;
        this.privateOnlySwitch = privateOnlySwitch;
        this.dateSwitch = dateSwitch;
        this.dateModeButton = dateModeButton;
        this.statusEnabled = statusEnabled;
        this.statusFirstBox = statusFirstBox;
        this.statusSecondBox = statusSecondBox;
        this.statusThirdBox = statusThirdBox;
        this.tagsEnabled = tagsEnabled;
        this.tagBoxes = tagBoxes;
        this.tagMatchSwitch = tagMatchSwitch;
        this.reloader = reloader;
        this.dialog = dialog;
        this.limitSpinner = limitSpinner;
        this.datePicker = datePicker;
    }

    @Override
    public final void onClick(View view) {
        int selectedItemPosition = sizeSpinner.getSelectedItemPosition();
        List sizeValues = this.sizeValues;
        // Spinner positions index sizeValues directly, so both spinners must list exactly that
        // many entries.
        long longValue = ((Number) sizeValues.get(selectedItemPosition)).longValue();
        Object limitValue = sizeValues.get(limitSpinner.getSelectedItemPosition());
        // A limit of zero or less means no limit and becomes null. For example, an entry of 0
        // gives null and 500 gives 500.
        Long limit = ((Number) limitValue).longValue() <= 0 ? null : (Long) limitValue;
        ClipboardHistoryView historyView = this.historyView;

        historyView.setSizeFilter(longValue, limit);
        historyView.setPrivateOnlyFilter(privateOnlySwitch.isChecked());

        // 日期筛选：开关勾选才生效
        boolean dateFlag = dateSwitch.isChecked();
        // Read even when date filtering is off; it is used only in the enabled branch.
        boolean useCreatedDate = dateModeButton.isChecked();
        if (dateFlag) {
            Calendar calendar = Calendar.getInstance();
            DatePicker datePicker = this.datePicker;
            // DatePicker.getMonth() is zero-based, like the month argument of Calendar.set, so no
            // adjustment is needed. Hours, minutes and seconds are set to zero in the device's
            // time zone.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0); // 归零到当日 0 点
            // The filter time is 00:00:00.000 local time of the chosen day; useCreatedDate picks
            // which date of an entry is compared.
            historyView.setDateFilter(calendar.getTimeInMillis(), useCreatedDate);
        } else {
            // With the switch off, any earlier date filter is removed rather than left in place.
            historyView.clearDateFilter();
        }

        // 状态筛选：未启用则跳过
        if (statusEnabled) {
            // The three boxes are passed in first, second, third order, which is the order
            // setStatusFilter receives them.
            historyView.setStatusFilter(statusFirstBox.isChecked(), statusSecondBox.isChecked(), statusThirdBox.isChecked());
        }

        // 标签筛选：收集已勾选的标签名
        if (tagsEnabled) {
            ArrayList checked = new ArrayList();
            for (Object o : tagBoxes) {
                CheckBox box = (CheckBox) o;
                if (box.isChecked()) {
                    checked.add(o);
                }
            }
            // The checked boxes are mapped to their label text. Duplicate labels collapse in the
            // set, and if nothing is checked an empty set is still passed.
            ArrayList tagNameList = new ArrayList(CollectionsKt.collectionSizeOrDefault(checked, 10));
            for (CheckBox fb : (ArrayList<CheckBox>) checked) tagNameList.add(fb.getText().toString());
            historyView.setTagFilter(CollectionsKt.toSet(tagNameList), tagMatchSwitch.isChecked());
        }

        // Runs after every filter has been written, so the tint reflects the new state.
        reloader.updateFilterTint();
        dialog.dismiss();
    }
}
