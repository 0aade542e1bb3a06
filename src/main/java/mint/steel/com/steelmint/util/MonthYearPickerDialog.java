/*
 * Builds its content in code. onCreateDialog reads the period format, the type and the year bounds
 * from the fragment arguments. It adds a period picker when the format asks for months or
 * quarters, then a year picker, and wraps both in an AlertDialog. The OK handler joins the picked
 * values into one string and passes it on through getListener, which is resolved only at that
 * moment. The arguments live in the Bundle and survive recreation; the listener field does not, so
 * lookup falls back to the parent fragment or the activity.
 */
package mint.steel.com.steelmint.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mint.steel.com.steelmint.interfaces.DatePickerDialogListner;

/**
 * Picks a period for the statistics graphs: a year, or a month and year when the period format is
 * monthly, or a quarter and year when it is quarterly. The years offered run from the year in
 * minDate to the year in maxDate (each may be "2019" or "Mar-2019"). On OK the listener gets the
 * value ("2019", "Mar-2019" or "Q1-2019") and the type given here ("from" or "to").
 */
public class MonthYearPickerDialog extends DialogFragment {

    private static final String ARG_MIN_DATE = "min_date";
    private static final String ARG_MAX_DATE = "max_date";
    private static final String ARG_PERIOD_FORMAT = "period_format";
    private static final String ARG_TYPE = "type";
    private static final Pattern YEAR = Pattern.compile("(\\d{4})");

    /**
     * Set only by the argument constructor; it is null after the framework recreates the dialog
     * through the no-argument one.
     */
    private DatePickerDialogListner listener;

    /**
     * Needed by the framework to recreate the dialog; the listener is then the parent fragment or
     * the activity, when it implements DatePickerDialogListner.
     */
    public MonthYearPickerDialog() {
    }

    public MonthYearPickerDialog(String minDate, String maxDate, String periodFormat, String type, DatePickerDialogListner listener) {
        Bundle args = new Bundle();
        args.putString(ARG_MIN_DATE, minDate);
        args.putString(ARG_MAX_DATE, maxDate);
        args.putString(ARG_PERIOD_FORMAT, periodFormat);
        args.putString(ARG_TYPE, type);
        setArguments(args);
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog made with the no-argument constructor and never given arguments gets an empty
        // Bundle. It then shows only a year picker, from ten years before the current year up to
        // it.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String periodFormat = args.getString(ARG_PERIOD_FORMAT, "");
        final String type = args.getString(ARG_TYPE, "");
        // Both words are matched case-insensitively as substrings; a format containing both is
        // treated as monthly, because that branch is tested first below.
        final boolean monthly = periodFormat != null && periodFormat.toLowerCase(Locale.US).contains("month");
        final boolean quarterly = periodFormat != null && periodFormat.toLowerCase(Locale.US).contains("quarter");

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int maxYear = parseYear(args.getString(ARG_MAX_DATE), currentYear);
        // Without a readable minDate the range spans ten years back from maxYear, so a max year Y
        // gives Y-10 to Y.
        int minYear = parseYear(args.getString(ARG_MIN_DATE), maxYear - 10);
        // Inverted bounds collapse to the single year maxYear, because NumberPicker needs its
        // minimum not above its maximum.
        if (minYear > maxYear) {
            minYear = maxYear;
        }

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final String[] periods;
        if (monthly) {
            // English short names are used whatever the device locale, so the value passed on
            // keeps a fixed spelling.
            periods = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();
        } else if (quarterly) {
            periods = new String[]{"Q1", "Q2", "Q3", "Q4"};
        } else {
            periods = null;
        }
        final NumberPicker periodPicker;
        if (periods != null) {
            periodPicker = new NumberPicker(requireContext());
            periodPicker.setMinValue(0);
            periodPicker.setMaxValue(monthly ? 11 : 3);
            // getShortMonths can return a thirteenth, empty name; copying the first 12 makes the
            // names match the 0..11 range set above.
            periodPicker.setDisplayedValues(monthly ? java.util.Arrays.copyOf(periods, 12) : periods);
            int month = Calendar.getInstance().get(Calendar.MONTH);
            // Starts on the current month, or on its quarter: month index 7 gives 7 / 3 = 2, shown
            // as Q3.
            periodPicker.setValue(monthly ? month : month / 3);
            layout.addView(periodPicker);
        } else {
            periodPicker = null;
        }

        final NumberPicker yearPicker = new NumberPicker(requireContext());
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        // Starts on the newest year. Wrapping is off, so scrolling stops at the bounds instead of
        // jumping from the maximum to the minimum.
        yearPicker.setValue(maxYear);
        yearPicker.setWrapSelectorWheel(false);
        layout.addView(yearPicker);

        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String value = String.valueOf(yearPicker.getValue());
                    if (periodPicker != null) {
                        // The picker value indexes periods directly, so index 0 in quarterly mode
                        // and year Y give "Q1-Y".
                        value = periods[periodPicker.getValue()] + "-" + value;
                    }
                    DatePickerDialogListner target = getListener();
                    if (target != null) {
                        target.getData(value, type);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .create();
    }

    private DatePickerDialogListner getListener() {
        if (listener != null) {
            return listener;
        }
        // Fallbacks for a recreated dialog: the parent fragment first, then the activity. If
        // neither implements the interface, the OK press is dropped.
        if (getParentFragment() instanceof DatePickerDialogListner) {
            return (DatePickerDialogListner) getParentFragment();
        }
        if (getActivity() instanceof DatePickerDialogListner) {
            return (DatePickerDialogListner) getActivity();
        }
        return null;
    }

    /**
     * The last four-digit number in the text, or the fallback.
     */
    private static int parseYear(String date, int fallback) {
        if (date == null) {
            return fallback;
        }
        Matcher matcher = YEAR.matcher(date);
        int year = fallback;
        // Each match replaces the one before, so the last four-digit run wins: "1998-2003" gives
        // 2003, and text with no such run returns the fallback.
        while (matcher.find()) {
            year = Integer.parseInt(matcher.group(1));
        }
        return year;
    }
}
