/*
 * A bottom-sheet prompt that lets the user choose a from period and a to period and reports both
 * as text to a PriceComparisonPromptsCallback. Depending on selectedPeriod, each period is a year,
 * a month-year or a quarter-year. Tapping a date row fills the year picker between minCal and
 * maxCal, then onYearSelected narrows the month or quarter picker to the part of that year inside
 * the range. savePickedDate turns picker positions into a Calendar and display text, and getDate
 * parses such text back. The select button first saves the from date and rolls the picker to the
 * to date, then saves the to date and enables compare.
 */
package mint.steel.com.steelmint.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.PriceComparisonPromptsCallback;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;

public class ChangeTimelinePrompt implements NumberPicker.OnValueChangeListener, View.OnClickListener {
    private TextView txtFromDate, txtToDate, txtPickerTitle;
    private NumberPicker yearPicker, monthPicker, quarterPicker;
    private List<String> quarterList, monthList;
    private String[] yearListArr;
    private Activity activity;
    private BottomSheetDialog bottomSheet;
    private Button btnSelectDate;
    private View pickerLayout;
    private View compareDialog;
    private Button btnCompare;
    private PriceComparisonPromptsCallback listener;
    /**
     * Null until a date is pre-filled or picked; after setDefaultToDate, selectedToDate may be the
     * same Calendar object as selectedFromDate or maxCal.
     */
    private Calendar selectedFromDate = null, selectedToDate = null;
    private String selectedPeriod;
    /**
     * monthOffset is the 0-based month and quarterOffset the 1-based quarter shown at picker value
     * 0; onYearSelected sets them and savePickedDate adds them back.
     */
    private int monthOffset = 0, quarterOffset = 0;
    private String oldFromDate;
    private String oldToDate;
    private boolean isFromDate = true, dismissDialogOnTimeChange, supplyBackPressToActivity;
    /**
     * minCal and maxCal are the bounds the pickers currently use and point at minDateRange,
     * maxDateRange or a selected date; both must be set before setupDatePicker runs.
     */
    private Calendar minCal, maxCal, minDateRange, maxDateRange;

    /**
     * selectedPicker and maxDate are epoch milliseconds for the earliest and latest selectable
     * dates.
     */
    public ChangeTimelinePrompt(Activity activity, boolean supplyBackPressToActivity, String selectedPeriod, String oldFromDate, String oldToDate, PriceComparisonPromptsCallback listener, long selectedPicker, long maxDate) {
        this.activity = activity;
        this.supplyBackPressToActivity = supplyBackPressToActivity;
        this.selectedPeriod = selectedPeriod;
        this.oldFromDate = oldFromDate;
        this.oldToDate = oldToDate;
        this.listener = listener;
        dismissDialogOnTimeChange = true;
        minDateRange = Calendar.getInstance();
        minDateRange.setTime(new Date(selectedPicker));
        maxDateRange = Calendar.getInstance();
        maxDateRange.setTime(new Date(maxDate));
    }

    public void show() {
        bottomSheet = new BottomSheetDialog(activity) {
            @Override
            public void onBackPressed() {
                // When the activity should also handle back, the sheet is dismissed first and the
                // press is forwarded; otherwise the dialog's own handling runs.
                if (supplyBackPressToActivity) {
                    bottomSheet.dismiss();
                    activity.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            }
        };
        View layout = activity.getLayoutInflater().inflate(R.layout.layout_bottom_sheet_save_comparison_prompt, null);
        initUI(layout);
        // Cancelable only when back is not forwarded to the activity.
        bottomSheet.setCancelable(!supplyBackPressToActivity);
        bottomSheet.setContentView(layout);
        bottomSheet.show();
    }

    private void initUI(View layout) {
        txtFromDate = layout.findViewById(R.id.txt_from);
        txtToDate = layout.findViewById(R.id.txt_to);
        yearPicker = layout.findViewById(R.id.np_year);
        monthPicker = layout.findViewById(R.id.np_month);
        quarterPicker = layout.findViewById(R.id.np_quarter);
        pickerLayout = layout.findViewById(R.id.time_picker_view);
        compareDialog = layout.findViewById(R.id.compare_view);
        btnSelectDate = layout.findViewById(R.id.btn_select_date);
        btnCompare = layout.findViewById(R.id.btn_compare);
        txtPickerTitle = layout.findViewById(R.id.txt_date_title);
        btnSelectDate.setOnClickListener(this);
        btnCompare.setOnClickListener(this);
        // Compare stays disabled until a to date has been saved through the picker, even when old
        // dates are pre-filled.
        btnCompare.setEnabled(false);
        layout.findViewById(R.id.img_close_picker).setVisibility(View.GONE);
        layout.findViewById(R.id.linear_from_date).setOnClickListener(this);
        layout.findViewById(R.id.linear_to_date).setOnClickListener(this);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setOnValueChangedListener(this);
        quarterPicker.setDisplayedValues(activity.getResources().getStringArray(R.array.quarter_list));
        quarterPicker.setWrapSelectorWheel(false);
        monthPicker.setDisplayedValues(activity.getResources().getStringArray(R.array.month_list));
        monthPicker.setWrapSelectorWheel(false);
        // Full label lists are kept so onYearSelected can show sublists; picker index plus the
        // matching offset gives the index into these lists.
        quarterList = Arrays.asList(activity.getResources().getStringArray(R.array.quarter_list));
        monthList = Arrays.asList(activity.getResources().getStringArray(R.array.month_list));
        setDateRange();
    }

    private void setDateRange() {
        // Pre-fills the rows; if getDate cannot parse the text, the selection stays null.
        if (CommonUtil.isValidString(oldFromDate)) {
            txtFromDate.setText(oldFromDate);
            selectedFromDate = getDate(oldFromDate);
        }
        if (CommonUtil.isValidString(oldToDate)) {
            txtToDate.setText(oldToDate);
            selectedToDate = getDate(oldToDate);
        }
    }

    private void setupDatePicker(Calendar previousDate) {
        monthPicker.setVisibility(View.VISIBLE);
        quarterPicker.setVisibility(View.VISIBLE);
        // Only the picker that matches the period stays visible; any period other than quarterly
        // or monthly shows the year picker alone.
        if (selectedPeriod.equalsIgnoreCase("quarterly")) {
            monthPicker.setVisibility(View.GONE);
        } else if (selectedPeriod.equalsIgnoreCase("monthly")) {
            quarterPicker.setVisibility(View.GONE);
        } else {
            monthPicker.setVisibility(View.GONE);
            quarterPicker.setVisibility(View.GONE);
        }
        ArrayList<String> yearList = new ArrayList<>();
        int defaultPickerValue = -1;
        // Example: minCal in 2019, maxCal in 2022 and previousDate in 2021 give the years 2019 to
        // 2022 and default index 2; with no match, index 0 is used.
        for (int year = minCal.get(Calendar.YEAR); year <= maxCal.get(Calendar.YEAR); year++) {
            yearList.add(String.valueOf(year));
            if ((previousDate != null) && (previousDate.get(Calendar.YEAR) == year)) {
                defaultPickerValue = yearList.size() - 1;
            }
        }
        yearListArr = new String[yearList.size()];
        // Displayed values are cleared before the range changes so the old array and the new range
        // never disagree, then the new labels are set.
        yearPicker.setDisplayedValues(null);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(yearList.size() - 1);
        yearPicker.setDisplayedValues(yearList.toArray(yearListArr));
        yearPicker.setValue(defaultPickerValue == -1 ? 0 : defaultPickerValue);
        // Builds the month or quarter picker for the chosen year, preselecting previousDate's
        // period when one is given.
        onYearSelected(Integer.parseInt(yearListArr[yearPicker.getValue()]), previousDate);
    }

    private void saveFromDateAndRollPicker() {
        // The to picker's lower bound becomes the saved from date, clamped by setDefaultToDate, so
        // a to date earlier than the from date cannot be picked; setupDatePicker(null) starts at
        // the first allowed year and period.
        selectedFromDate = savePickedDate(txtFromDate);
        // Set default to date value and set picker(rolled) to this new date
        setDefaultToDate();
        minCal = selectedToDate;
        maxCal = maxDateRange;
        setupDatePicker(null);
    }

    private void setDefaultToDate() {
        // Reference assignment: the to date is the same Calendar object as the from date, or
        // maxCal's object when the from date is later. Requires selectedFromDate and maxCal to be
        // non-null.
        selectedToDate = selectedFromDate;
        if (selectedToDate.after(maxCal))
            selectedToDate = maxCal;
    }

    private Calendar savePickedDate(TextView dateView) {
        Calendar picked = Calendar.getInstance();
        String dateSet = "yyyy";
        if (selectedPeriod.equalsIgnoreCase("quarterly")) {
            // Quarter number is picker value plus quarterOffset; example: offset 2 and value 1
            // give Q3, month (3-1)*3 = 6 (July), day 1, shown as Q3-2021.
            dateSet = String.format("'Q'%s-yyyy", quarterPicker.getValue() + quarterOffset);
            picked.set(Integer.parseInt(yearListArr[yearPicker.getValue()]), (quarterPicker.getValue() + quarterOffset - 1) * 3, 1);
        } else if (selectedPeriod.equalsIgnoreCase("monthly")) {
            // Month index is picker value plus monthOffset; example: offset 7 and value 2 give
            // month 9, shown with the default locale as Oct-2021.
            picked.set(Integer.parseInt(yearListArr[yearPicker.getValue()]), monthPicker.getValue() + monthOffset, 1);
            dateSet = "MMM-yyyy";
        } else {
            // Yearly periods are stored as January 1 of the picked year.
            picked.set(Integer.parseInt(yearListArr[yearPicker.getValue()]), 0, 1);
        }
        SimpleDateFormat outSdf = new SimpleDateFormat(dateSet, Locale.getDefault());
        dateView.setText(outSdf.format(picked.getTime()));
        return picked;
    }

    private Calendar getDate(String date) {
        SimpleDateFormat sdf;
        Date newDate;
        Calendar picked;
        try {
            picked = Calendar.getInstance();
            if (selectedPeriod.equalsIgnoreCase("quarterly")) {
                // Quarter text is read by position: for Q3-2021, index 1 gives quarter 3 and
                // everything from index 3 gives the year, so it expects the single-digit form
                // savePickedDate writes.
                String fromYearStr = date.substring(3);
                String fromQuarterStr = date.substring(1, 2);
                picked.set(Integer.parseInt(fromYearStr), (Integer.parseInt(fromQuarterStr) - 1) * 3, 1);
                return picked;
            } else {
                String dateFormat = "yyyy";
                if (selectedPeriod.equalsIgnoreCase("monthly"))
                    dateFormat = "MMM-yyyy";
                // Uses the same default-locale pattern as savePickedDate, so month names
                // round-trip.
                sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                newDate = sdf.parse(date);
                if (newDate != null) {
                    picked.setTime(newDate);
                    return picked;
                }
            }
        } catch (ParseException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Null on a parse or number failure; callers treat null as no date.
        return null;
    }

    public void hide() {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet = null;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Changing the year resets the sub-picker to its first allowed value instead of keeping
        // the previous period.
        if (picker.getId() == R.id.np_year)
            onYearSelected(Integer.parseInt(yearListArr[newVal]), null);
    }

    private void onYearSelected(int newYear, Calendar previousDate) {
        if (selectedPeriod.equalsIgnoreCase("quarterly")) {
            int quarterStart = 0, quarterEnd = 4;
            // In minCal's year the list starts at minCal's quarter; example: August (month 7)
            // gives start 2, so Q3 comes first.
            if ((minCal.get(Calendar.YEAR) == newYear) && minCal.get(Calendar.MONTH) != 0) {
                quarterStart = minCal.get(Calendar.MONTH) / 3;
            }
            if (maxCal.get(Calendar.YEAR) == newYear)
                quarterEnd = maxCal.get(Calendar.MONTH) != 0 ? (maxCal.get(Calendar.MONTH) / 3) + 1 : 1;
            quarterOffset = quarterStart + 1;
            List<String> quarterSubList = quarterList.subList(quarterStart, quarterEnd);
            String[] quartersArr = new String[quarterSubList.size()];
            quarterPicker.setDisplayedValues(null);
            quarterPicker.setMaxValue(quarterSubList.size() - 1);
            quarterPicker.setMinValue(0);
            quarterPicker.setDisplayedValues(quarterSubList.toArray(quartersArr));
            if (previousDate != null) {
                // Preselection compares against the labels, so it only matches when the
                // quarter_list entries read Q1 to Q4; with no match the value is not set here.
                String defaultQuarter = "Q" + ((previousDate.get(Calendar.MONTH) / 3) + 1);
                for (int i = 0; i < quarterSubList.size(); i++)
                    if (defaultQuarter.equals(quarterSubList.get(i))) {
                        quarterPicker.setValue(i);
                        break;
                    }
            } else {
                quarterPicker.setValue(0);
            }
        } else if (selectedPeriod.equalsIgnoreCase("monthly")) {
            int monthStart = 0, monthEnd = 12;
            // Example: minCal in August 2021 with year 2021 gives monthStart 7, and a previousDate
            // in October becomes picker value 9 - 7 = 2.
            if (minCal.get(Calendar.YEAR) == newYear)
                monthStart = minCal.get(Calendar.MONTH);
            if (maxCal.get(Calendar.YEAR) == newYear)
                monthEnd = maxCal.get(Calendar.MONTH) + 1;
            monthOffset = monthStart;
            List<String> monthSubList = monthList.subList(monthStart, monthEnd);
            String[] monthsArr = new String[monthSubList.size()];
            monthPicker.setDisplayedValues(null);
            monthPicker.setMaxValue(monthSubList.size() - 1);
            monthPicker.setMinValue(0);
            monthPicker.setDisplayedValues(monthSubList.toArray(monthsArr));
            if (previousDate != null) {
                int monthValue = previousDate.get(Calendar.MONTH) - monthOffset;
                // A month past the visible end falls back to the first entry.
                if (monthValue <= monthPicker.getMaxValue()) {
                    monthPicker.setValue(monthValue);
                } else
                    monthPicker.setValue(0);
            } else
                monthPicker.setValue(0);
        }
    }

    public void setDismissDialogOnTimeChange(boolean dismiss) {
        dismissDialogOnTimeChange = dismiss;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_date:
                // Two-step flow: the first press saves the from date and switches the same picker
                // to the to date; the second saves the to date and returns to the summary view.
                if (isFromDate) {
                    isFromDate = false;
                    txtPickerTitle.setText(R.string.select_to_date);
                    saveFromDateAndRollPicker();
                    btnSelectDate.setText(activity.getString(R.string.crop__done));
                } else {
                    pickerLayout.setVisibility(View.GONE);
                    compareDialog.setVisibility(View.VISIBLE);
                    selectedToDate = savePickedDate(txtToDate);
                    btnCompare.setEnabled(true);
                }
                break;
            case R.id.btn_compare:
                // An out-of-order range shakes the summary instead of reporting; otherwise the
                // callback gets the displayed text, not Calendar values.
                if (selectedToDate.before(selectedFromDate)) {
                    AnimationUtility.shakeView(compareDialog, activity);
                } else {
                    if (listener != null)
                        listener.onTimeRangeChanged(txtFromDate.getText().toString(), txtToDate.getText().toString());
                    // With dismissDialogOnTimeChange false the sheet stays open after reporting,
                    // and the caller must hide it.
                    if (dismissDialogOnTimeChange)
                        bottomSheet.dismiss();
                }
                break;
            case R.id.img_close_picker:
                pickerLayout.setVisibility(View.GONE);
                compareDialog.setVisibility(View.VISIBLE);
                break;
            case R.id.linear_to_date:
                // The to date can only be edited once a from date exists, since its lower bound is
                // derived from it.
                if (CommonUtil.isValidString(selectedPeriod) && selectedFromDate != null) {
                    btnSelectDate.setText(activity.getString(R.string.crop__done));
                    isFromDate = false;
                    txtPickerTitle.setText(activity.getString(R.string.select_to_date));
                    setDefaultToDate();
                    minCal = selectedToDate;
                    maxCal = maxDateRange;
                    // If the to text is empty, the picker is rebuilt with no preselected date.
                    if (CommonUtil.isValidString(txtToDate.getText().toString()))
                        setupDatePicker(getDate(txtToDate.getText().toString()));
                    else
                        setupDatePicker(null);
                    pickerLayout.setVisibility(View.VISIBLE);
                    compareDialog.setVisibility(View.GONE);
                } else {
                    AnimationUtility.shakeView(compareDialog, activity);
                }
                break;
            case R.id.linear_from_date:
                if (CommonUtil.isValidString(selectedPeriod)) {
                    txtPickerTitle.setText(activity.getString(R.string.select_from_date));
                    isFromDate = true;
                    btnSelectDate.setText(activity.getString(R.string.select_to_date));
                    // Editing the from date uses the full range and preselects the current from
                    // date.
                    minCal = minDateRange;
                    maxCal = maxDateRange;
                    setupDatePicker(selectedFromDate);
                    pickerLayout.setVisibility(View.VISIBLE);
                    compareDialog.setVisibility(View.GONE);
                } else {
                    AnimationUtility.shakeView(compareDialog, activity);
                }
                break;
        }
    }
}
