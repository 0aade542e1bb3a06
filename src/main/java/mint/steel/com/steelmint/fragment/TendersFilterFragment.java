/*
 * Shows a tender filter screen with a column of category rows (sort, commodity, region, company,
 * quantity, tender type, offer type, status, date) and a RecyclerView listing the options for the
 * row last tapped. On creation it loads the commodity and region lists and the last saved filter
 * from local storage, binds the views and shows the sort-by options. Every tap goes through
 * onClick, which empties the shared option list, refills it for the chosen row and builds a new
 * adapter around the same TenderFilters object. Apply stores that object as the saved filter and
 * goes back, while Reset stores an empty filter and starts again from sort-by.
 */
package mint.steel.com.steelmint.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.adapters.TendersFilterAdapter;
import mint.steel.com.steelmint.databases.DBTenderFilter;
import mint.steel.com.steelmint.model.DBCommodityTenders;
import mint.steel.com.steelmint.model.DBRegionTenders;
import mint.steel.com.steelmint.model.TenderFilters;
import mint.steel.com.steelmint.task.BackgroundTaskUtility;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class TendersFilterFragment extends SuperFragment implements View.OnClickListener {
    /**
     * Option labels handed to the adapter. onClick clears and refills this same instance, and
     * setAdapter passes it on, so it starts with the sort-by choices to match the row shown first.
     */
    private List<String> list = new ArrayList<>(Arrays.asList("aToz", "zToa", "latest"));
    /**
     * Current filter state, handed by reference to every adapter built here. It is replaced from
     * the stored JSON in initializeUI, replaced by an empty object on reset, and written to local
     * storage on apply.
     */
    public TenderFilters tenderFilters = new TenderFilters();
    private RelativeLayout backButton, relativeSortBy, relativeCommodity, relativeRegion, relativeTenderType, relativeTenderDate, relativeOfferType,
            relativeStatus, relativeQuantity, relativeCompany, buyNow, loginBtn, cancelBtn, filterApply, filterReset;
    View view;
    private RecyclerView recyclerView;
    private TendersFilterAdapter adapter;
    private List<DBCommodityTenders> dbCommodityTenders;
    private List<DBRegionTenders> dbRegionTenders;
    private RelativeLayout layoutPreLogin;
    private SteelMintTextView headerTitle;
    DBTenderFilter dbTenderFilter;
    TextInputEditText txtClosingDate, txtOpeningDate;
    private LinearLayout linearDate;
    /**
     * When true, the opening-date picker is capped at the date held in year1, month1 and Day1.
     */
    Boolean isClosedDateSelected = false;
    String currentFilter;

    /**
     * Parts of the last opening date picked; month keeps the zero-based value the picker reports.
     */
    int year = 0, month = 0, Day = 0;
    /**
     * Closing-date parts used as the opening picker's upper bound. They go straight into
     * Calendar.set, so month1 is zero-based.
     */
    int year1 = 5, month1 = 0, Day1 = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initializeUI and changeLayoutColor look up child views through
        // it.
        view = inflater.inflate(R.layout.fragment_tender_filter, container, false);
        if (getActivity() instanceof MapsActivity)
            ((MapsActivity) getActivity()).hideHeader(false);
        // The order matters: the local lists must exist before initializeUI, whose setAdapter call
        // hands them to the adapter. clickListeners must follow initializeUI, or it would call
        // setOnClickListener on fields that are still null.
        fetchDataFromLocalDB();
        initializeUI();
        clickListeners();
        return view;
    }

    private void fetchDataFromLocalDB() {
        dbCommodityTenders = CommonUtil.getTendersCommoditiesFromLocalDB();
        dbRegionTenders = CommonUtil.getTendersRegionsFromLocalDB();
    }

    private void clickListeners() {
        relativeSortBy.setOnClickListener(this);
        relativeCommodity.setOnClickListener(this);
        relativeRegion.setOnClickListener(this);
        relativeCompany.setOnClickListener(this);
        relativeQuantity.setOnClickListener(this);
        relativeTenderType.setOnClickListener(this);
        relativeOfferType.setOnClickListener(this);
        relativeStatus.setOnClickListener(this);
        relativeTenderDate.setOnClickListener(this);
        filterReset.setOnClickListener(this);
        filterApply.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        buyNow.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    private void initializeUI() {
        relativeSortBy = view.findViewById(R.id.relative_sort_by);
        relativeCommodity = view.findViewById(R.id.relative_commodity);
        relativeRegion = view.findViewById(R.id.relative_region);
        relativeCompany = view.findViewById(R.id.relative_company);
        relativeQuantity = view.findViewById(R.id.relative_quantity);
        relativeTenderType = view.findViewById(R.id.relative_tender_type);
        relativeOfferType = view.findViewById(R.id.relative_offer_type);
        relativeStatus = view.findViewById(R.id.relative_status);
        relativeTenderDate = view.findViewById(R.id.relative_tender_date);
        filterReset = view.findViewById(R.id.tender_reset);
        filterApply = view.findViewById(R.id.tender_apply);
        backButton = view.findViewById(R.id.relative_back);
        recyclerView = view.findViewById(R.id.recycler_tender_filter);
        headerTitle = view.findViewById(R.id.pre_header_title);
        cancelBtn = view.findViewById(R.id.img_close_pre_log_in);
        buyNow = view.findViewById(R.id.relative_buy_now);
        loginBtn = view.findViewById(R.id.relative_log_in);
        layoutPreLogin = view.findViewById(R.id.layout_pre_login);
        layoutPreLogin.setVisibility(View.GONE);

        // Null when no filter has been stored, which leaves the default empty TenderFilters in
        // place.
        dbTenderFilter = CommonUtil.getTenderFiltersFromLocalDb();

        if (dbTenderFilter != null) {
            // Rebuilds the saved filter from its JSON text. Gson returns null rather than an
            // object for null or empty input, which the next line handles.
            tenderFilters = new GsonBuilder().create().fromJson(dbTenderFilter.filterString, new TypeToken<TenderFilters>() {
            }.getType());
        }

        tenderFilters = tenderFilters == null ? new TenderFilters() : tenderFilters;

        // Opens on the sort-by row, matching the initial contents of list.
        setAdapter("sortBy", R.id.relative_sort_by);
    }

    /**
     * Builds a fresh adapter on every call rather than swapping data. value is the key that tells
     * the adapter which category it shows, and id is the row to highlight.
     */
    private void setAdapter(String value, int id) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TendersFilterAdapter(getActivity(), TendersFilterFragment.this, list, dbCommodityTenders, dbRegionTenders, value, tenderFilters);
        recyclerView.setAdapter(adapter);
        changeLayoutColor(id);
    }

    /**
     * Resets all nine category rows to white and then tints the given one, so only one row is
     * highlighted at a time. layoutId must be a view inside this fragment's layout, or
     * findViewById returns null.
     */
    private void changeLayoutColor(int layoutId) {
        relativeSortBy.setBackgroundColor(getResources().getColor(R.color.white));
        relativeCompany.setBackgroundColor(getResources().getColor(R.color.white));
        relativeCommodity.setBackgroundColor(getResources().getColor(R.color.white));
        relativeRegion.setBackgroundColor(getResources().getColor(R.color.white));
        relativeTenderType.setBackgroundColor(getResources().getColor(R.color.white));
        relativeQuantity.setBackgroundColor(getResources().getColor(R.color.white));
        relativeOfferType.setBackgroundColor(getResources().getColor(R.color.white));
        relativeStatus.setBackgroundColor(getResources().getColor(R.color.white));
        relativeTenderDate.setBackgroundColor(getResources().getColor(R.color.white));
        view.findViewById(layoutId).setBackgroundColor(getResources().getColor(R.color.pink_light));
    }

    @Override
    public void onClick(final View v) {
        // Clearing first means each case starts from an empty list. The current adapter shares
        // this list, so it is notified at once to drop the old rows. Cases that add nothing
        // (commodity, region, date, navigation) leave it empty.
        list.clear();
        adapter.notifyDataSetChanged();
        switch (v.getId()) {
            // Opens LoginActivity and passes the name of the fragment to show under the
            // FRAGMENT_NAME extra.
            case R.id.relative_buy_now:
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.img_close_pre_log_in:
                // Pops the back stack synchronously instead of scheduling the pop.
                getFragmentManager().popBackStackImmediate();
                break;
            case R.id.relative_back:
                // requireNonNull throws if the fragment is no longer attached to an activity.
                Objects.requireNonNull(getActivity()).onBackPressed();
                break;
            case R.id.relative_sort_by:
                list.addAll(new ArrayList<>(Arrays.asList("aToz", "zToa", "latest")));
                relativeSortBy.setBackgroundColor(getResources().getColor(R.color.pink_light));
                setAdapter("sortBy", v.getId());
                break;
            case R.id.relative_log_in:
                bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "LoginFragment");
                intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.relative_commodity:
                // No labels are added here. The adapter receives an empty list along with the
                // commodity list loaded from local storage.
                setAdapter("TENDERS_COMMODITY", v.getId());
                break;
            case R.id.relative_region:
                setAdapter("TENDERS_REGION", v.getId());
                break;
            case R.id.relative_company:
                list.addAll(new ArrayList<>(Arrays.asList("Steelmint", "Coalmint", "Steel360")));
                relativeCompany.setBackgroundColor(getResources().getColor(R.color.pink_light));
                setAdapter("TENDERS_COMPANY", v.getId());
                break;
            case R.id.relative_tender_type:
                list.clear();
                list.addAll(new ArrayList<>(Arrays.asList("All", "buy", "sell", "services")));
                relativeTenderType.setBackgroundColor(getResources().getColor(R.color.pink_light));
                setAdapter("Tender Type", v.getId());
                break;
            case R.id.relative_offer_type:
                list.clear();
                list.addAll(new ArrayList<>(Arrays.asList("EOI", "tender", "auction")));
                relativeTenderType.setBackgroundColor(getResources().getColor(R.color.pink_light));
                setAdapter("TENDERS_OFFER_TYPE", v.getId());
                break;
            case R.id.relative_status:
                list.clear();
                list.addAll(new ArrayList<>(Arrays.asList("Expired", "Live")));
                relativeTenderType.setBackgroundColor(getResources().getColor(R.color.pink_light));
                setAdapter("TENDERS_STATUS", v.getId());
                break;
            case R.id.relative_tender_date:
                // Only highlights the row; the adapter keeps the list that was just emptied.
                changeLayoutColor(v.getId());
                break;
            case R.id.relative_quantity:
                list.addAll(new ArrayList<>(Arrays.asList("MT", "MnT")));
                relativeQuantity.setBackgroundColor(getResources().getColor(R.color.pink_light));
                setAdapter("TENDERS_QUANTITY", v.getId());
                break;
            case R.id.tender_apply:
                // Saves the current filter under the DB_TENDER_FILTERS key, wrapped in a
                // DBTenderFilter, then leaves the screen.
                BackgroundTaskUtility.storeDataLocally("DB_TENDER_FILTERS", new DBTenderFilter(tenderFilters));
                Objects.requireNonNull(getActivity()).onBackPressed();
                break;
            case R.id.tender_reset:
                // Overwrites the stored filter with an empty DBTenderFilter, so the next
                // initializeUI reads no saved choices.
                BackgroundTaskUtility.storeDataLocally("DB_TENDER_FILTERS", new DBTenderFilter());
                list.addAll(new ArrayList<>(Arrays.asList("aToz", "zToa", "latest")));
                // After reset the field holds a fresh, empty filter object for the adapter built
                // next; the stored record was already replaced with an empty DBTenderFilter
                // above.
                tenderFilters = new TenderFilters();
                // Rebuilds the adapter so it holds the new empty filter instead of the old object.
                setAdapter("sortBy", R.id.relative_sort_by);
                adapter.notifyDataSetChanged();
                break;
            case R.id.txt_opening_date:
                // The picker opens on today's date, taken from this Calendar.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        (view1, year, monthOfYear, dayOfMonth) -> {
                            // The picker's month is zero-based, so one is added for display.
                            // Picking the 5th of March in year Y gives monthOfYear 2 and the text
                            // "Y-3-5", with no zero padding.
                            String monthInString = (monthOfYear + 1) + "";
                            String fDate = year + "-" + monthInString + "-" + dayOfMonth;
                            txtOpeningDate.setText(fDate);
                            // The lambda parameter year hides the field, so this.year is needed to
                            // store it.
                            this.year = year;
                            month = monthOfYear;
                            Day = dayOfMonth;
                            // Also saved to shared preferences under TENDERS_OPENING_DATE, in the
                            // same text form.
                            CommonUtil.writePrefString(getContext(), "TENDERS_OPENING_DATE", fDate);
                        }, mYear, mMonth, mDay);
                // the opening date may not be later than the chosen closing date
                c.set(year1, month1, Day1);
                if (isClosedDateSelected) {
                    // setMaxDate takes epoch milliseconds, which getTimeInMillis supplies.
                    datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                }
                datePickerDialog.show();
                break;

        }
    }

    @Override
    public void reloadActivity(String navigationScreenName) {
    }
}
