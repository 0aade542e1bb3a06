/*
 * Shows one row holding a single radio group whose buttons are built at bind time from whichever
 * option lists the chosen constructor supplied: assessment types, currency codes, package periods
 * or company types. Each constructor fills only the fields for its screen. Those host references
 * later decide, in a fixed order, what a selection does. When the user checks a button, its label
 * is written to shared preferences or the currency helper, and some hosts also get a currency
 * label updated or an API call triggered. One field, the last checked group, is shared by every
 * holder's listener.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventBookTicketActivity;
import mint.steel.com.steelmint.activity.GraphActivity;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.fragment.AssessmentFragment;
import mint.steel.com.steelmint.fragment.PackageSelectionFragment;
import mint.steel.com.steelmint.fragment.PersonalDetailFragment;
import mint.steel.com.steelmint.fragment.RegisterFragment;
import mint.steel.com.steelmint.fragment.RenewFragment;
import mint.steel.com.steelmint.fragment.UpgradeFragment;
import mint.steel.com.steelmint.model.Currency;
import mint.steel.com.steelmint.model.PackageDetailsResponse;
import mint.steel.com.steelmint.model.ReferenceDataResponse;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.ViewHolder> {

    Context context;
    GraphActivity activity;
    List<String> assessmentType;
    List<Currency> currencyConvertors;
    List<PackageDetailsResponse.PeriodName> periodNameList;
    String selectedAssessment;
    String selectedCurrency;
    List<String> companyTypeList;
    List<ReferenceDataResponse.ReferenceData> referenceDataList;
    PackageSelectionFragment packageSelectionFragment;
    RenewFragment renewFragment;
    UpgradeFragment upgradeFragment;
    /**
     * Shared by every holder's listener; it remembers the group checked most recently so that a
     * new selection in another group can clear it.
     */
    private RadioGroup lastCheckedRadioGroup = null;
    MapsActivity mapsActivity;
    AssessmentFragment fragment;
    PersonalDetailFragment personalDetailFragment;
    RegisterFragment registerFragment;
    /**
     * Not the adapter position: a value passed in by the package screens and saved as the selected
     * package number and duration when a period is picked.
     */
    int position;

    /**
     * Assessment mode for a graph screen; a check writes the label under "assessmentType".
     */
    public TimelineAdapter(Context context, GraphActivity activity, List<String> assessmentType, String selectedAssessment) {
        this.context = context;
        this.assessmentType = assessmentType;
        this.activity = activity;
        this.selectedAssessment = selectedAssessment;
    }

    /**
     * Package screens mode: both currencies and periods may be supplied, and whichever of the
     * three fragment references is non-null steers the selection handling, with
     * packageSelectionFragment tested before renew and upgrade.
     */
    public TimelineAdapter(Context context, MapsActivity mapsActivity, List<Currency> currencyConvertors,
                           String selectedCurrency, PackageSelectionFragment packageSelectionFragment,
                           List<PackageDetailsResponse.PeriodName> periodNameList, int position,
                           RenewFragment renewFragment, UpgradeFragment upgradeFragment) {
        this.context = context;
        this.mapsActivity = mapsActivity;
        this.currencyConvertors = currencyConvertors;
        this.selectedCurrency = selectedCurrency;
        this.packageSelectionFragment = packageSelectionFragment;
        this.periodNameList = periodNameList;
        this.position = position;
        this.renewFragment = renewFragment;
        this.upgradeFragment = upgradeFragment;
    }

    /**
     * Same assessment mode as the graph constructor, but hosted in a fragment.
     */
    public TimelineAdapter(Context context, AssessmentFragment fragment, List<String> assessmentType, String selectedAssessment) {
        this.context = context;
        this.fragment = fragment;
        this.assessmentType = assessmentType;
        this.selectedAssessment = selectedAssessment;
    }

    /**
     * Company type mode; the fragment reference, not just the list, selects which bind loop runs,
     * so only one of the two company loops adds buttons.
     */
    public TimelineAdapter(Context context, PersonalDetailFragment personalDetailFragment, List<String> companyTypeList) {
        this.context = context;
        this.companyTypeList = companyTypeList;
        this.personalDetailFragment = personalDetailFragment;
    }

    /**
     * Company type mode for registration; it shares companyTypeList with the personal detail
     * constructor, and registerFragment alone tells the two apart.
     */
    public TimelineAdapter(Context context, RegisterFragment registerFragment, List<String> companyTypeList) {
        this.context = context;
        this.companyTypeList = companyTypeList;
        this.registerFragment = registerFragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.adapter_timeline, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Button ids start at a hundred per row and rise by one for each button across all lists,
        // so they stay unique within the group; with the single row i is 0, so three assessment
        // types get 100, 101 and 102, and a following list would start at 103.
        int id = 100 * (i + 1);

        // A rebound holder still carries the buttons and checked id from the last bind.
        viewHolder.radioGroup.clearCheck();
        viewHolder.radioGroup.removeAllViews();

        // Each list block below adds buttons only when its list is non-null and non-empty; the
        // blocks are independent, so if more than one list is set, their buttons are appended to
        // the same group in this order.
        if (assessmentType != null && !assessmentType.isEmpty()) {
            for (String getAssessmentType : assessmentType) {

                RadioButton rb = new RadioButton(context); // dynamically creating RadioButton and adding to RadioGroup.
                int id1 = id + 1;
                rb.setId(id);
                // Only the text of this view reaches the button; its size, typeface and colour are
                // not copied onto rb.
                SteelMintTextView textView = new SteelMintTextView(context);
                textView.setText(getAssessmentType);
                textView.setTextSize(context.getResources().getDimension(R.dimen._8sdp));
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                rb.setText(textView.getText().toString());
                // setButtonTintList exists only from API 21, so older devices keep the default
                // button colour.
                if (Build.VERSION.SDK_INT>=21)
                    rb.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
                viewHolder.radioGroup.addView(rb);
                id = id1;
            }
        }

        if (currencyConvertors != null && !currencyConvertors.isEmpty()) {
            for (Currency getAssessmentType : currencyConvertors) {
                RadioButton rb = new RadioButton(context); // dynamically creating RadioButton and adding to RadioGroup.
                int id1 = id + 1;
                rb.setId(id);
                SteelMintTextView textView = new SteelMintTextView(context);
                textView.setText(getAssessmentType.code);
                textView.setTextSize(context.getResources().getDimension(R.dimen._8sdp));
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                rb.setText(textView.getText().toString());
                if (Build.VERSION.SDK_INT >= 21)
                    rb.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
                viewHolder.radioGroup.addView(rb);
                id = id1;
            }
        }

        if (periodNameList != null && !periodNameList.isEmpty()) {
            for (PackageDetailsResponse.PeriodName getAssessmentType : periodNameList) {

                RadioButton rb = new RadioButton(context); // dynamically creating RadioButton and adding to RadioGroup.
                int id1 = id + 1;
                rb.setId(id);
                SteelMintTextView textView = new SteelMintTextView(context);
                // %d means periodName is an integer count; for example 6 and "Months" become "6
                // Months", with two spaces.
                textView.setText(String.format(Locale.getDefault(), "%d  %s", getAssessmentType.periodName, getAssessmentType.periodType));
                textView.setTextSize(context.getResources().getDimension(R.dimen._8sdp));
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                rb.setText(textView.getText().toString());
                if (Build.VERSION.SDK_INT >= 21)
                    rb.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.orange)));
                viewHolder.radioGroup.addView(rb);
                id = id1;
            }
        }

        // Guarded by personalDetailFragment as well as the list because the register constructor
        // fills the same companyTypeList.
        if (personalDetailFragment != null && companyTypeList != null && !companyTypeList.isEmpty()) {
            for (String getAssessmentType : companyTypeList) {
                RadioButton rb = new RadioButton(context); // dynamically creating RadioButton and adding to RadioGroup.
                int id1 = id + 1;
                rb.setId(id);
                SteelMintTextView textView = new SteelMintTextView(context);
                textView.setText(getAssessmentType);
                textView.setTextSize(context.getResources().getDimension(R.dimen._8sdp));
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                rb.setText(textView.getText().toString());
                if (Build.VERSION.SDK_INT >= 21)
                    rb.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
                viewHolder.radioGroup.addView(rb);
                id = id1;
            }
        }

        // The register screen's counterpart of the block above; labels are built the same way, and
        // only the host differs.
        if (registerFragment != null && companyTypeList != null && !companyTypeList.isEmpty()) {
            for (String getAssessmentType : companyTypeList) {
                RadioButton rb = new RadioButton(context); // dynamically creating RadioButton and adding to RadioGroup.
                int id1 = id + 1;
                rb.setId(id);
                SteelMintTextView textView = new SteelMintTextView(context);
                textView.setText(getAssessmentType);
                textView.setTextSize(context.getResources().getDimension(R.dimen._8sdp));
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                rb.setText(textView.getText().toString());
                if (Build.VERSION.SDK_INT >= 21)
                    rb.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
                viewHolder.radioGroup.addView(rb);
                id = id1;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one row: the whole option set lives in a single radio group.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RadioGroup radioGroup;
        LinearLayout layout;

        public ViewHolder(View view) {
            super(view);

            radioGroup = view.findViewById(R.id.timeline_grp);
            layout = view.findViewById(R.id.adpter_layout_timeline);

            // The listener is set once per holder and reads the adapter's fields on each change,
            // so it follows whatever mode the adapter was built in.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // clearCheck on rebind or on the previous group fires the listener with -1;
                // returning here keeps those resets from writing preferences or clearing other
                // groups.
                if (checkedId == -1) {
                    return;
                }
                // Clear the previously checked group if it holds a different selection
                if (lastCheckedRadioGroup != null && lastCheckedRadioGroup.getCheckedRadioButtonId() != group.getCheckedRadioButtonId() && lastCheckedRadioGroup.getCheckedRadioButtonId() != -1) {
                    lastCheckedRadioGroup.clearCheck();
                }
                // Looks up the button inside this row by the id given at bind time; the ids are
                // unique within the row, so this finds the checked button.
                RadioButton checkedRadioButton = view.findViewById(group.getCheckedRadioButtonId());
                // Branches are tested in this order and only the first match runs; the assessment
                // hosts win over every other field.
                if (fragment != null || activity != null) {
                    CommonUtil.writePrefString(context, "assessmentType", checkedRadioButton.getText().toString());
                } else if (packageSelectionFragment != null) {
                    // A non-null currency list means currency mode; otherwise the selection is
                    // treated as a package period.
                    if (currencyConvertors != null) {
                        String curency = checkedRadioButton.getText().toString();
                        CurrencyUtils.setCurrency("currency_payment", curency);
                        // Casts the context to LoginActivity, so this path requires the adapter to
                        // be built with that activity as its context, or a ClassCastException is
                        // thrown.
                        if (((LoginActivity) context).txtCurrencyName != null) {
                            ((LoginActivity) context).txtCurrencyName.setText(curency);
                        }
                    } else {
                        CommonUtil.writePrefString(context, "PREF_SELECTED_PACKAGE_TYPE", checkedRadioButton.getText().toString());
                        // The same constructor-supplied position is stored as both package number
                        // and duration, and package_without is reset to -1.
                        CommonUtil.saveIntPrefs(context, "SelectedPackageNo", position);
                        CommonUtil.saveIntPrefs(context, "package_duration", position);
                        CommonUtil.saveIntPrefs(context, "package_without", -1);
                    }
                } else if (personalDetailFragment != null) {
                    // Only writes when the list is present; the chosen label is stored as the
                    // company name preference.
                    if (companyTypeList != null) {
                        String companyName = checkedRadioButton.getText().toString();
                        CommonUtil.writePrefString(context, "COMPANY_NAME_PREF", companyName);
                    }
                } else if (registerFragment != null) {
                    if (companyTypeList != null) {
                        String companyName = checkedRadioButton.getText().toString();
                        CommonUtil.writePrefString(context, "COMPANY_NAME_PREF", companyName);
                    }
                } else if (upgradeFragment != null || renewFragment != null) {
                    if (currencyConvertors != null) {
                        String curency = checkedRadioButton.getText().toString();
                        CurrencyUtils.setCurrency("currency_payment", curency);
                    } else {
                        CommonUtil.writePrefString(context, "PREF_SELECTED_PACKAGE_TYPE", checkedRadioButton.getText().toString());
                        CommonUtil.saveIntPrefs(context, "SelectedPackageNo", position);
                        CommonUtil.saveIntPrefs(context, "package_duration", position);
                        CommonUtil.saveIntPrefs(context, "package_without", -1);
                    }
                } else if (context instanceof EventBookTicketActivity) {
                    if (currencyConvertors != null) {
                        String curency = checkedRadioButton.getText().toString();
                        CurrencyUtils.setCurrency("currency_payment", curency);
                        if (((EventBookTicketActivity) context).txtCurrencyName != null) {
                            ((EventBookTicketActivity) context).txtCurrencyName.setText(curency);
                        }
                        ((EventBookTicketActivity) context).callAPI();
                    } else {
                        // Unlike the package fragments, this path saves only the type and number,
                        // not duration or package_without.
                        CommonUtil.writePrefString(context, "PREF_SELECTED_PACKAGE_TYPE", checkedRadioButton.getText().toString());
                        CommonUtil.saveIntPrefs(context, "SelectedPackageNo", position);
                    }
                } else {
                    // Any other host treats the label as a payment currency.
                    CurrencyUtils.setCurrency("currency_payment", checkedRadioButton.getText().toString());
                }
                // Recorded after handling so the next change in a different group can clear this
                // one.
                lastCheckedRadioGroup = group;
            });
        }
    }
}
