/*
 * Loads an event's delegate price plans from the server, shows one tab per plan with a list of
 * delegate packages for the chosen tab, and passes the picked package on to the attendee-details
 * screen. onCreate settles the payment currency, init wires the views and calls callAPI, and the
 * network result comes back to onSuccessResponse, which stores the raw text in responsebookdata
 * and starts EventListTask_savedata. That task parses the text off the main thread through
 * saveData_push1 into arrayListDynamic and the note, contact and currency fields. It then builds
 * the tabs or selects the only plan, and setSelected rebuilds the package list through
 * updateDelegatesList. Row taps record the choice, and the enter button checks it before
 * calculationPrice launches the next screen. A currency change or a swipe refresh repeats the
 * whole load.
 */
package mint.steel.com.steelmint.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.EventBookTicketsAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.model.EventBookTicketModel;
import mint.steel.com.steelmint.model.EventBookTicketPriceModel;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.FreshChatHelper;
import mint.steel.com.steelmint.util.ReferenceWrapper;
import mint.steel.com.steelmint.util.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EventBookTicketActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, GenericFilterCallback {
    private ListView listView;
    Animation animation;
    public RelativeLayout contactUsBtn,priceDropDownLayout;
    public RelativeLayout enterDetialButton;
    private LinearLayout containerLinear;
    private View background,v;
    private TextView constant_us, phone;
    LinearLayout contactUsLayout,call, mail,livechat;
    /**
     * Filled by saveData_push1 (notes, tax flag) and onItemClick (payment type, active flag); an
     * empty string means not set yet, and postion_headername keeps "early_bird" in this code and
     * is sent as the "position" extra.
     */
    String note_text = "", responsebookdata = "", payment_type = "", postion_headername = "early_bird", isTaxApplicable = "", delegate_note = "", isActiveCheck = "";
    SwipeRefreshLayout swipeRefreshLayout;
    String[] infoarray = null;
    /**
     * Index of the highlighted tab, or -1 for none; setSelected skips rebuilding when the same
     * index comes in again, so it is reset to -1 before tabs are rebuilt to force the first
     * selection to load its list.
     */
    private int CurrentCat = -1;
    private TextView tvNotes, moreThanDeli_text, taxable, mailValue;
    ArrayList<EventBookTicketModel> arrayListDynamic;
    EventBookTicketModel bookTicketsDynamicBean;
    /**
     * Delegate count of the tapped package as an int, parsed in onItemClick.
     */
    int position;
    EventListTask_savedata eventListTask_savedata;
    private Resources res;
    private ProgressBar mProgressBar = null;
    /**
     * selectedCost stays empty until a package row is tapped, and the enter button refuses to
     * continue while it is empty; mobileNumber and emailId come from the response and feed the
     * call and mail actions.
     */
    private String selectedCost = "", totalDelegate = "", mobileNumber = "", emailId = "";
    EventBookTicketsAdapter eventBookTicketsAdapter;
    /**
     * Row index of the last tapped package, used by calculationPrice to look up its cost.
     */
    private int positionItem = 0;
    private long eventId;
    private FreshChatHelper freshChatHelper;
    private String priceAction = "";
    private String currencyName = "";
    public TextView txtCurrencyName;
    private List<GenericFilterItem> currencyFilter;

    /**
     * Puts plans with longer tab names first, e.g. "Early Bird" (10 chars) before "Regular" (7
     * chars).
     */
    private Comparator<EventBookTicketModel> tabComparator = (one, two) -> {
        if (one.getTabName().length() < two.getTabName().length())
            return 1;
        else
            return -1;
    };
    /**
     * Orders packages by their delegate text with String.compareTo, so the order is textual: "1",
     * "10", "2".
     */
    private Comparator<EventBookTicketPriceModel> DescComparator = (one, two) -> one.getDeligates().compareTo(two.getDeligates());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_book_ticket);
        freshChatHelper = new FreshChatHelper(this);
        // eventId stays 0 when the extra is absent, and that 0 then goes into the request URL.
        if (getIntent() != null) {
            if (getIntent().hasExtra(IntentKeys.EVENT_ID)) {
                eventId = getIntent().getLongExtra(IntentKeys.EVENT_ID, 0);
                Log.d("eventId", "eventId" + eventId);
            }
        }
        // A stored value of "Currency" means no currency was picked yet, so it falls back to INR
        // for users whose country is "in" and USD otherwise, then saves the result so later
        // screens read the same currency; a NullPointerException skips the remaining steps,
        // leaving currencyFilter unset until a response supplies codes.
        try {
            currencyName = CurrencyUtils.getCurrency("currency_payment");
            if ("Currency".equals(currencyName)) {
                if(CommonUtil.getUserCountry(EventBookTicketActivity.this).equals("in"))
                    currencyName = "INR";
                else
                    currencyName = "USD";
            }
            CurrencyUtils.setCurrency("currency_payment", currencyName);
            currencyFilter=CommonUtil.getPackageCurrencyFilters(currencyName, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        init();
    }

    /**
     * Binds views and listeners, then calls callAPI last so every view the response handler
     * touches already exists.
     */
    private void init() {
        priceDropDownLayout=findViewById(R.id.price_dropdown);
        txtCurrencyName=findViewById(R.id.txt_currency);
        background = findViewById(R.id.background);
        contactUsLayout = (LinearLayout) findViewById(R.id.layout_contact_us);
        contactUsBtn = findViewById(R.id.morethan);
        enterDetialButton = (RelativeLayout) findViewById(R.id.enterDelegateDetailButton);
        tvNotes = (TextView) findViewById(R.id.tv_notes);
        moreThanDeli_text = (TextView) findViewById(R.id.moreThanDeli_text);
        listView = (ListView) findViewById(R.id.listview);
        containerLinear = (LinearLayout) findViewById(R.id.strip);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        call = (LinearLayout) findViewById(R.id.call);
        mail = (LinearLayout) findViewById(R.id.mail);
        mailValue = (TextView) findViewById(R.id.mail_value);
        livechat=(LinearLayout)findViewById(R.id.livechat);
        phone = (TextView) findViewById(R.id.callnum);
        bookTicketsDynamicBean = new EventBookTicketModel();
        arrayListDynamic = new ArrayList<EventBookTicketModel>();
        (findViewById(R.id.relative_back)).setOnClickListener(this);
        priceDropDownLayout.setOnClickListener(this);
        (findViewById(R.id.img_close_contact_us)).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.txt_header_title);
        title.setText("Registration");
        contactUsBtn.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        call.setOnClickListener(this);
        mail.setOnClickListener(this);
        livechat.setOnClickListener(this);
        enterDetialButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        txtCurrencyName.setText(currencyName);
        callAPI();
    }

    public void callAPI() {
        // Without connectivity nothing is sent and the spinner stops.
        if (CommonUtil.isInternetConnectivityAvailable(this)) {
            swipeRefreshLayout.setRefreshing(true);
            // For eventId 29 with USD this builds "events/delegate_price/29?currencyCode=USD"; the
            // tag "eventBookTicketPrice" is what onSuccessResponse switches on.
            String url="events/delegate_price/" + eventId+"?currencyCode="+currencyName;
            APIRequestDetails requestDetails=new APIRequestDetails("GET",url,null,null);
            BackgroundTask eventBookTicketPriceTask = new BackgroundTask(this, this, "eventBookTicketPrice", requestDetails);
            eventBookTicketPriceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() != null && view.getTag() instanceof EventBookTicketsAdapter.ViewHolder) {
            this.selectedCost = ((EventBookTicketsAdapter.ViewHolder) view.getTag()).cost_tv.getText().toString();
            this.totalDelegate = Constants.BOOT_TICKET_ARRAY.get(position).getDeligates();
            payment_type = Constants.BOOT_TICKET_ARRAY.get(position).getP_type();
            isActiveCheck = Constants.BOOT_TICKET_ARRAY.get(position).getIsactive();
            positionItem = position;
            this.position = Integer.parseInt(this.totalDelegate);
        }

    }

    /**
     * Fetches the price data with Volley from a fixed URL for event "29" and sends the response
     * down the same parse path as onSuccessResponse; the retry policy gives a 60000 ms timeout,
     * one retry and a backoff multiplier of 1.
     */
    private void getdata_booktickets() {
        String timelinevalue_url = "https://www.portal.example/api/public/v3/action/events/delegate_price/" + "29";
        Log.d("urlBook", "bookTicket" + timelinevalue_url);
        StringRequest stockReq = new StringRequest(Request.Method.GET, timelinevalue_url, response -> {
            responsebookdata = response;
            eventListTask_savedata = new EventListTask_savedata();
            eventListTask_savedata.execute();

        }, error -> {
            error.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };
        stockReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        Volley.newRequestQueue(this).add(stockReq);
    }

    /**
     * Runs on the background thread and expects {"data":{note, delegate_note, is_tax_applicable,
     * email_id, mobile_number, del_cal_type, plans:{key:{is_active, p_type, tab_name, delegate}},
     * avilable_currencyCodes:[...]}}. arrayListDynamic is replaced first, so a failed parse leaves
     * it empty or partial. A missing top-level key throws JSONException and stops everything after
     * it, keeping the fields already set. The return value is always "".
     */
    private String saveData_push1(String datastr) {
        arrayListDynamic = new ArrayList<>();
        try {
            JSONObject json = (JSONObject) new JSONTokener(datastr).nextValue();
            JSONObject json1 = json.getJSONObject("data");
            note_text = json1.getString("note");
            delegate_note = json1.getString("delegate_note");
            isTaxApplicable = json1.getString("is_tax_applicable");
            emailId = json1.getString("email_id");
            mobileNumber = json1.getString("mobile_number");
            priceAction = json1.getString("del_cal_type");
            JSONObject jsonObject = json1.getJSONObject("plans");
            Iterator<String> iterator = jsonObject.keys();
            // Ends up holding the p_type of the last plan iterated, which decides the currency
            // marked as selected below.
            String avilCurrCodePType = null;
            try {
                while (iterator.hasNext()) {
                    String jsonKey = iterator.next();
                    JSONObject itemsJson = jsonObject.getJSONObject(jsonKey);
                    EventBookTicketModel headerItems = new EventBookTicketModel();
                    headerItems.setIsActive(itemsJson.getString("is_active"));
                    headerItems.setpType(itemsJson.getString("p_type"));
                    avilCurrCodePType = headerItems.getpType();
                    headerItems.setTabName(itemsJson.getString("tab_name"));
                    // The delegate object is stored as its JSON text and parsed again in
                    // updateDelegatesList when its tab is shown.
                    headerItems.setDeligate(itemsJson.getString("delegate"));
                    String deligates = itemsJson.getString("delegate");
                    arrayListDynamic.add(headerItems);
                    Log.d("deligatesVlaue", "deligates" + deligates);
                }
                Collections.sort(arrayListDynamic, tabComparator); // Sorting according to tab length
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Rebuilds the currency choices from the server list; a code equal to the plan type
            // ignoring case becomes the current currency, e.g. p_type "usd" with ["INR","USD"]
            // sets currencyName to "USD" and marks item 1 selected.
            if (!json1.isNull("avilable_currencyCodes")) {
                JSONArray avilCurArrJsn = json1.getJSONArray("avilable_currencyCodes");
                currencyFilter = new ArrayList<>();
                for (int iLoop = 0; iLoop < avilCurArrJsn.length(); iLoop++) {
                    GenericFilterItem genericFilterItem = new GenericFilterItem(iLoop, avilCurArrJsn.getString(iLoop));
                    if (avilCurArrJsn.getString(iLoop).equalsIgnoreCase(avilCurrCodePType)) {
                        currencyName = avilCurrCodePType.toUpperCase();
                        genericFilterItem.setSelected(true);
                    }
                    currencyFilter.add(genericFilterItem);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Lays out one tab per plan across the screen width, e.g. 1080 px and 3 plans give 360 px
     * slots and 340 px tabs. Called only when there are at least two plans, so the division never
     * sees zero.
     */
    private void makeHorizontalTab() {
        CurrentCat = -1;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Point screenSize = ReferenceWrapper.getInstance(EventBookTicketActivity.this).getScreenResolution();
        int width = screenSize.x / arrayListDynamic.size();
        if (containerLinear.getChildCount() > 0) {
            containerLinear.removeAllViews();
        }
        int activePos = 0;
        for (int i = 0; i < arrayListDynamic.size(); i++) {
            TextView tv = (TextView) inflater.inflate(R.layout.horizontal_tab_item, null);
            tv.setText(arrayListDynamic.get(i).getTabName());
            // The tab's index is stored as its tag; onClick reads it back to know which plan was
            // tapped.
            tv.setTag(i);
            tv.setOnClickListener(EventBookTicketActivity.this);
            containerLinear.addView(tv);
            tv.getLayoutParams().width = width - 20;
            tv.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            String 	isactive = (arrayListDynamic.get(i).getIsActive());
            // If several plans are active, the last one wins; with none active the first tab is
            // selected.
            if (isactive.trim().equals("1")) {
                activePos = i;
            }
        }
        setSelected(activePos);
    }

    /**
     * Clears the chosen package on every call, even for the tab already shown, so the user must
     * pick a row again before continuing; the list and tab colours are rebuilt only when the tab
     * changes.
     */
    private void setSelected(int position) {
        selectedCost = "";
        isActiveCheck = "";
        if (CurrentCat != position) {
            updateDelegatesList(position);
            for (int i = 0; i < containerLinear.getChildCount(); i++) {
                TextView tv = (TextView) containerLinear.getChildAt(i);
                if (i == position) {
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackground(ContextCompat.getDrawable(this, R.drawable.active_tab));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.text_color_dark));
                    tv.setBackground(ContextCompat.getDrawable(this, R.drawable.inactive_tab));
                }
            }
        }
        CurrentCat = position;
    }

    /**
     * Turns the selected plan's delegate JSON into package rows, each value being
     * "cost-delegates", e.g. "5000-1" gives cost 5000 and 1 delegate, with the key as the attendee
     * name. All rows copy the plan's active flag and payment type.
     */
    private void updateDelegatesList(int position) {
        String isactive;
        EventBookTicketPriceModel bookTicketsWithoutDynamicBean;
        ArrayList<EventBookTicketPriceModel> deliItem = new ArrayList<>();
        isactive = (arrayListDynamic.get(position).getIsActive());
        String ptype = (arrayListDynamic.get(position).getpType());
        String deliGate_data = (arrayListDynamic.get(position).getDeligate());
        try {
            JSONObject json = (JSONObject) new JSONTokener(deliGate_data).nextValue();
            Iterator<String> iterator = json.keys();
            try {
                while (iterator.hasNext()) {
                    String jsonKey = iterator.next();
                    String dat = json.getString(jsonKey);
                    String[] infoarray = dat.split("-");
                    bookTicketsWithoutDynamicBean = new EventBookTicketPriceModel();
                    bookTicketsWithoutDynamicBean.setIsactive(isactive);
                    bookTicketsWithoutDynamicBean.setP_type(ptype);
                    bookTicketsWithoutDynamicBean.setCost(infoarray[0]);
                    bookTicketsWithoutDynamicBean.setDeligates(infoarray[1]);
                    bookTicketsWithoutDynamicBean.setNameattendee(jsonKey);
                    Log.d("delegatesValue", "delegatesValue" + dat);
                    deliItem.add(bookTicketsWithoutDynamicBean);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Runs even after a parse error so partial rows are still shown; with no rows the
                // old adapter stays and the previous list remains on screen.
                if (deliItem != null && deliItem.size() > 0) {
                    Collections.sort(deliItem, DescComparator);
                    eventBookTicketsAdapter = new EventBookTicketsAdapter(EventBookTicketActivity.this, deliItem, deliItem.get(0).getIsactive());
                    listView.setAdapter(eventBookTicketsAdapter);
                    eventBookTicketsAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh() {
        callAPI();
    }

    @Override
    public void onFilterSelected(GenericFilterItem genericFilterItem, String category) {
        if (category.equals("Currency")) {
            if (currencyName.equalsIgnoreCase(genericFilterItem.getName())) {
                return;
            }
            currencyName = genericFilterItem.getName();
            CurrencyUtils.setCurrency("currency_payment", currencyName);
            txtCurrencyName.setText(currencyName);
            callAPI();
        }
    }


    /**
     * Reads responsebookdata when it runs, so it must be set before execute; doInBackground
     * swallows every parse exception and onPostExecute then shows whatever was parsed.
     */
    private class EventListTask_savedata extends AsyncTask<Context, Void, Void> {
        protected Void doInBackground(Context... contexts) {
            Log.d("RESPONSE", responsebookdata + "");
            try {
                saveData_push1(responsebookdata);
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            swipeRefreshLayout.setRefreshing(false);
            Log.d("delegatesdsize", "DelegatesSize" + arrayListDynamic.size());
            // Two or more plans get a tab strip; exactly one plan clears the strip and shows its
            // packages directly; zero plans leave the list untouched while the texts below are
            // still refreshed.
            if (arrayListDynamic.size() > 1) {
                makeHorizontalTab();
            } else if (arrayListDynamic.size() == 1) {
                containerLinear.removeAllViews();
                CurrentCat = -1;
                setSelected(0);
            }
            tvNotes.setText(note_text);
            moreThanDeli_text.setText(delegate_note);
            phone.setText(getString(R.string.Call, mobileNumber));
            mailValue.setText(getString(R.string.mailValue, emailId));
            txtCurrencyName.setText(currencyName);

        }
    }

    /**
     * Starts the attendee-details screen with the chosen package. The cost is re-read from
     * Constants.BOOT_TICKET_ARRAY at positionItem and parsed as an int, so non-numeric cost text
     * throws NumberFormatException. The "resend_otp" preference is reset to 0 first.
     */
    private void calculationPrice(String P_Calculation) {
        final int cost = Integer.parseInt(Constants.BOOT_TICKET_ARRAY.get(positionItem).getCost());
        CommonUtil.saveIntPrefs(EventBookTicketActivity.this, "resend_otp", 0);
        Intent i = new Intent(EventBookTicketActivity.this, EventBookTicketsAttendeesDetails.class);
        Bundle bundle = new Bundle();
        bundle.putString("position", postion_headername);
        bundle.putString("ptype", payment_type);
        bundle.putString("delegates",totalDelegate);
        bundle.putString("cost",cost+"");
        bundle.putString("isTaxApplicable",isTaxApplicable);
        bundle.putLong(IntentKeys.EVENT_ID, eventId);
        // Forwards the caller's "parent_event" value with "_delegate_details" appended, for the
        // next screen.
        if (getIntent() != null)
            if (getIntent().hasExtra("parent_event"))
                i.putExtra("parent_event",getIntent().getStringExtra("parent_event") + "_delegate_details");
        i.putExtras(bundle);
        startActivity(i);

    }


    @Override
    public void onClick(View view) {
        // Every TextView click is treated as a tab tap and its Integer tag selects the plan; the
        // id switch below still runs afterwards.
        if (view instanceof TextView) {
            setSelected((Integer) view.getTag());
        }
        switch (view.getId()) {
            case R.id.img_close_contact_us:
                // Slides the contact panel 1000 px down over one second as it is hidden.
                animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f);
                animation.setDuration(1000);
                animation.setFillBefore(true);
                contactUsLayout.startAnimation(animation);
                contactUsLayout.setVisibility(View.GONE);
                background.setVisibility(View.GONE);
                break;
            case R.id.morethan:
                // Slides the contact panel up from 500 px below its place as it appears.
                animation = new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f);
                animation.setDuration(1000);
                animation.setFillBefore(true);
                contactUsLayout.startAnimation(animation);
                background.setVisibility(View.VISIBLE);
                contactUsLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.enterDelegateDetailButton:
                // Continuing needs a tapped package and a plan whose active flag is "1"; the
                // analytics event is sent only after the next screen is started.
                if (selectedCost.equals("")) {
                    Toast.makeText(EventBookTicketActivity.this, "Please select the Package", Toast.LENGTH_SHORT).show();
                } else {
                    if (isActiveCheck.equals("1")) {
                        calculationPrice(priceAction);
                        if (getIntent() != null) {
                            if (getIntent().hasExtra("parent_event"))
                                Tracker.sendEvent(getIntent().getStringExtra("parent_event") + "_delegate_details");
                        }
                    } else {
                        Toast.makeText(EventBookTicketActivity.this, "Inactive", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.relative_back:
                onBackPressed();
                break;

            case R.id.call:
                String number = mobileNumber;
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // The number is trimmed and URI-encoded; ACTION_DIAL only opens the dialer with
                // it, and a missing dialer app ends in a toast.
                callIntent.setData(Uri.parse("tel:" + Uri.encode(number.trim())));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(callIntent);
                } catch (ActivityNotFoundException activityException) {
                    Toast.makeText(EventBookTicketActivity.this, "Please Install Calling app   In your device !", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.mail:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");
                // The address from the response is the only recipient, with an empty subject.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException activityException) {
                    Toast.makeText(EventBookTicketActivity.this, "Please Install Gmail In your device !", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.relative_apply_timeline:
                animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f);
                animation.setDuration(1000);
                animation.setFillBefore(true);
                // Hides the dim background and reloads prices.
                background.setVisibility(View.GONE);
                callAPI();
                break;

            case R.id.img_close_timeline:
                animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1000.0f);
                animation.setDuration(1000);
                animation.setFillBefore(true);
                background.setVisibility(View.GONE);
                break;

            case R.id.livechat:
                freshChatHelper.showConversation();
                break;
            case R.id.price_dropdown:
                // Opens the currency chooser, whose result returns through onFilterSelected.
                showCurrencyFilter();
                break;
        }
    }


    /**
     * Shows currencyFilter in a chooser titled "Currency" with this activity as the listener, so
     * the pick arrives at onFilterSelected with that category.
     */
    private void showCurrencyFilter(){

        GenericFilterPrompt priceFilterPrompt = new GenericFilterPrompt.Builder(this, "Currency", currencyFilter)
                .setListener(this)
                .create();
        priceFilterPrompt.show();

    }
    @Override
    public void onSuccessResponse(Object response, String tag) {
        // Only the "eventBookTicketPrice" tag is handled; the spinner keeps running until the
        // parse task's onPostExecute stops it.
        String serverResponse = response.toString();
        Log.d("outPut","outPutPersonal" +serverResponse );
        switch (tag){
            case "eventBookTicketPrice":
                try {
                    responsebookdata = response.toString();
                    eventListTask_savedata = new EventBookTicketActivity.EventListTask_savedata();
                    eventListTask_savedata.execute();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
        }
        }

    @Override
    public void onErrorResponse(Status status, String tag) {
            super.onErrorResponse(status, tag);
            swipeRefreshLayout.setRefreshing(false);
            CommonUtil.showToast(this, status.getMessage());
        Log.d("error","er" +status.getMessage() );
    }
}
