/*
 * Static helpers shared across the app's screens: input validation, reading and writing one
 * private preference file, connectivity checks, and access to cached server data kept in local ORM
 * tables. Most cache getters go through getTableData, which maps a table key to a record class and
 * loads every row; the getters then return the first row or the whole list, or null when nothing
 * is stored. The save*Locally methods parse server JSON trees of regions or commodities into flat
 * rows tagged with level 1 to 3 and a parent id, and getFilterHierarchy rebuilds nested filter
 * items from such rows in stored order. Bookmark and portfolio updates decode a cached JSON list,
 * change one item and write the record back. The class also formats dates, numbers and currency
 * symbols, builds share intents, and handles downloads and bitmaps; its only mutable state is the
 * connectivity toast flag, plus flags it sets on Constants.
 */
package mint.steel.com.steelmint.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.freshchat.consumer.sdk.c.g;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.belrolio.Custom.WaveORMArrayList;
import com.belrolio.Custom.WaveORMException;
import com.belrolio.Util.WaveORMRecord;
import com.lorverel.models.RecyclerViewItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.TryDemoActivity;
import mint.steel.com.steelmint.application.MyApplication;
import mint.steel.com.steelmint.databases.DBReferenceHome;
import mint.steel.com.steelmint.databases.DBReferenceInsight;
import mint.steel.com.steelmint.databases.DBReferencePrice;
import mint.steel.com.steelmint.databases.DBReferenceReport;
import mint.steel.com.steelmint.databases.DBReferenceTenders;
import mint.steel.com.steelmint.databases.DBTenderFilter;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.databases.NotificationTable;
import mint.steel.com.steelmint.model.AdvertisementModel;
import mint.steel.com.steelmint.model.AlertListingModel;
import mint.steel.com.steelmint.model.AppIndex;
import mint.steel.com.steelmint.model.Commodity;
import mint.steel.com.steelmint.model.CompareMappingDataResponse;
import mint.steel.com.steelmint.model.Currency;
import mint.steel.com.steelmint.model.CurrencyConvertor;
import mint.steel.com.steelmint.model.CurrencyModel;
import mint.steel.com.steelmint.model.DBCommodityHome;
import mint.steel.com.steelmint.model.DBCommodityInsight;
import mint.steel.com.steelmint.model.DBCommodityPrice;
import mint.steel.com.steelmint.model.DBCommodityReport;
import mint.steel.com.steelmint.model.DBCommodityTenders;
import mint.steel.com.steelmint.model.DBRegionHome;
import mint.steel.com.steelmint.model.DBRegionInsight;
import mint.steel.com.steelmint.model.DBRegionPrice;
import mint.steel.com.steelmint.model.DBRegionReport;
import mint.steel.com.steelmint.model.DBRegionTenders;
import mint.steel.com.steelmint.model.DBSlider3Home;
import mint.steel.com.steelmint.model.DBSlider4Home;
import mint.steel.com.steelmint.model.EventsResponseModel;
import mint.steel.com.steelmint.model.FAQResponse;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.GetPreferencesResponse;
import mint.steel.com.steelmint.model.IndiaPriceCategoryItem;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.model.IntelListingModel;
import mint.steel.com.steelmint.model.ListSavedComparisonResponse;
import mint.steel.com.steelmint.model.MagazineResponse;
import mint.steel.com.steelmint.model.PersonalDetailsResponse;
import mint.steel.com.steelmint.model.PhotoStoriesResponse;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PriceSectionWiseFilterResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.ReferenceDataResponse;
import mint.steel.com.steelmint.model.Region;
import mint.steel.com.steelmint.model.ReportListingModel;
import mint.steel.com.steelmint.model.SubscriptionResponse;
import mint.steel.com.steelmint.model.TableRecentForex;
import mint.steel.com.steelmint.model.TableRecentPrices;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.model.TendersCollectionResponse;
import mint.steel.com.steelmint.model.TendersCountResponse;
import mint.steel.com.steelmint.model.TendersFilterResponse;
import mint.steel.com.steelmint.model.TrendingDetailsModel;
import mint.steel.com.steelmint.model.TrendingListingResponse;
import mint.steel.com.steelmint.task.DownloadTask;

/**
 * Utility class to manage some of the common operation of activity
 *
 */
public class CommonUtil {


    /**
     * Set after the no-internet toast has been shown and cleared once a network is found, so a run
     * of failed checks shows the toast only once. Both isInternetConnectivityAvailable overloads
     * read and write it.
     */
    public static boolean isInternetErrorToastShown;

    /**
     * This method decides whether a actual input is empty or not
     *
     * @param strInput the actual input string
     * @return boolean
     */
    public static boolean isValidString(String strInput) {

        // Returns false for null, for blank text and for the literal "null" in any letter case.
        // The "null" comparison is made on the untrimmed string. For example "   " and "NULL" are
        // invalid, while "0" is valid.
        return strInput != null
                && !strInput.trim().isEmpty()
                && !strInput.equalsIgnoreCase("null");

    }

    /**
     * Accepts an optional sign and decimal digits with at most one dot, and the dot must be
     * followed by a digit: "+12.30", "-.5" and "7" match, while "5.", "1e3" and "1,000" do not.
     * Blank or "null" input fails before the regex runs.
     */
    public static boolean isValidNumber(String s) {

        if (!isValidString(s)) {
            return false;
        }

        String regexStr = "[-+]?[0-9]*\\.?[0-9]+";
        /*
          [-+]?	a '+' or '-' sign, and that the entire section is optional
          [0-9]*\\.	a period, which must be preceded by 0 or more numbers
          [0-9]+	one or more numbers
         */
        return s.matches(regexStr);
    }

    /**
     * Accepts exactly ten characters that the platform phone pattern matches and whose first digit
     * is 6, 7, 8 or 9. A number with a country prefix is longer than ten characters and fails, as
     * does one starting with 0; blank input returns false.
     */
    public static boolean isValidPhone(String phone) {
        if (!isValidString(phone)) {
            return false;
        }
        return ((phone.length() == 10)
                && Patterns.PHONE.matcher(phone).matches()
                && (phone.startsWith("6")
                || phone.startsWith("7")
                || phone.startsWith("8")
                || phone.startsWith("9"))
        );
    }

    /**
     * Requires an '@' and a full match of the platform email pattern; blank or "null" input
     * returns false before either check runs.
     */
    public static boolean isValidEmail(String target) {
        if (!isValidString(target)) {
            return false;
        }
        return target.contains("@")
                && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Opens the default preference file, the same file the read and write helpers below name
     * directly. A null context falls back to the application instance, so this method, unlike
     * readPrefString, can be called without one.
     */
    public static SharedPreferences getSharedPref(Context context) {
        if (context == null) {
            context = MyApplication.getInstance();
        }
        return context.getSharedPreferences("smartSwapPref", Context.MODE_PRIVATE);
    }


    /**
     * method for to check whether internet connectivity is available or not
     *
     * @param context : context of the activity
     * @return boolean value
     */
    public static boolean isInternetConnectivityAvailable(Context context) {

        // Returns true when an active network is reported; it does not test whether that network
        // reaches the internet. A null context returns false and shows no toast.
        boolean status = false;

        if (context != null) {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }

            // With no active network the toast appears only on the first failed check since the
            // flag was last cleared. Any successful check clears the flag, so the next outage
            // shows the toast again.
            if (networkInfo == null) {

                if (!isInternetErrorToastShown) {
                    showToast(context, context.getResources().getString(R.string.no_internet));
                    isInternetErrorToastShown = true;
                }
            } else isInternetErrorToastShown = false;

            status = networkInfo != null;
        }

        return status;
    }

    /**
     * Same check as the one-argument form, with the toast optional. When showToast is false the
     * flag is cleared even while offline, so a later call that does show toasts will show it
     * again.
     */
    public static boolean isInternetConnectivityAvailable(Context context, boolean showToast) {

        boolean status = false;

        if (context != null) {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }

            if (showToast) {
                if (networkInfo == null) {
                    if (!isInternetErrorToastShown) {
                        showToast(context, context.getResources().getString(R.string.no_internet));
                        isInternetErrorToastShown = true;
                    }
                } else isInternetErrorToastShown = false;
            } else isInternetErrorToastShown = false;

            status = networkInfo != null;
        }

        return status;
    }

    /**
     * Empties the whole named preference file, not only the default one. apply queues the change
     * in the background and commit then writes it synchronously, so the file is cleared on disk
     * when this returns.
     */
    public static void clearSharedPreference(Context context, String prefName) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        editor.commit();
    }

    /**
     * A missing key reads as "", not null; getAccessToken relies on isValidString to turn that
     * empty value into null.
     */
    public static String readPrefString(Context context, String key) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("smartSwapPref", Context.MODE_PRIVATE);

        return sharedPreferences.getString(key, "");
    }

    /**
     * A null context is ignored and any exception is only logged, so a failed write leaves the old
     * value without telling the caller. apply writes to disk in the background.
     */
    public static void writePrefString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("smartSwapPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }

    }

    /**
     * Stores a string set in a file named dbTableName, under a key with that same name, merged
     * with what is already stored. The old members are added into the caller's reportCount, so the
     * caller's set changes too. For example stored {a,b} and new {b,c} leave {a,b,c} both in the
     * file and in reportCount. clear drops every other key in that file before the union is
     * written.
     */
    public static void setCollectionPref(Context context, String dbTableName, Set<String> reportCount) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(dbTableName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<String> newreportCount = context.getSharedPreferences(dbTableName, Context.MODE_PRIVATE)
                .getStringSet(dbTableName, null);

        if (newreportCount != null && !newreportCount.isEmpty())
            reportCount.addAll(newreportCount);
        editor.clear();
        editor.putStringSet(dbTableName, reportCount);
        editor.apply();
        editor.commit();
        Log.d("storesharedPreferences", "" + reportCount);

    }

    /**
     * Reads the set written by setCollectionPref; an absent set and an empty set both return null,
     * so callers need to test only for null.
     */
    public static Set<String> getCollectionPref(Context context, String dbTableName) {
        Set<String> reportCount = context.getSharedPreferences(dbTableName, Context.MODE_PRIVATE)
                .getStringSet(dbTableName, null);
        if (reportCount != null && !reportCount.isEmpty()) {
            Log.d("retrisharedPreferences", "" + reportCount);
            return reportCount;
        } else
            return null;
    }

    /**
     * Writes an int into the default preference file; unlike writePrefString there is no
     * null-context guard here.
     */
    public static void saveIntPrefs(Context context, String key, int value) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("smartSwapPref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns 0 both for a missing key and on any exception, such as a null context or a key
     * holding another type, so a stored 0 cannot be told apart from absence. getMemId reads
     * through this method.
     */
    public static int getIntPrefs(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("smartSwapPref", Context.MODE_PRIVATE);
            return sharedPreferences.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Boolean counterpart of writePrefString: a null context and any exception are both swallowed.
     */
    public static void writePrefBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("smartSwapPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Missing keys read as false; isUserLoggedIn depends on that default, so a fresh install
     * counts as logged out.
     */
    public static boolean readPrefBoolean(Context context, String key) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("smartSwapPref", Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Same lookup as the two-argument form, but the caller chooses the value returned for a
     * missing key.
     */
    public static boolean readPrefBoolean(Context context, String key, boolean defValue) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("smartSwapPref", Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * @param context   instance
     * @param itemValue message to show
     */
    public static void showToast(Context context, String itemValue) {

        // A null context returns silently, and a blank or "null" message is replaced by the
        // generic error string resource, so a toast never shows empty text.
        if(context == null) {
            return;
        }
        if (!isValidString(itemValue)) {
            itemValue = context.getString(R.string.something_went_wrong);
        }
        Toast.makeText(context, itemValue, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch; its only way out is OK, which
     * opens LoginActivity with FRAGMENT_NAME set to LoginFragment and clears
     * Constants.IS_LOGOUT_DIALOG_SHOWING. Clearing that flag lets the next forced sign-out show
     * the dialog again.
     */
    public static void showSignOutDialog(final Context context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Sign-out alert!")
                .setMessage("Your credentials have been used for sign-in on different device")
                .setCancelable(false)
                .setPositiveButton("Ok", (dialog, which) -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("FRAGMENT_NAME", "LoginFragment");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    Constants.IS_LOGOUT_DIALOG_SHOWING = false;
                    dialog.dismiss();
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        if (!alertDialog.isShowing())
            alertDialog.show();
    }

    /**
     * Returns the current instant in UTC as ISO-8601 text with milliseconds and a literal Z.
     * Locale.US keeps the digits ASCII whatever the device locale, and a new formatter per call
     * avoids sharing a SimpleDateFormat, which is not thread-safe.
     */
    public static String getTime() {

        final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(utcTimeZone);
        return simpleDateFormat.format(new Date());
    }

    /**
     * Each single-record getter below follows one pattern: load all rows of its table through
     * getTableData and return the first, or null when the key has no case, the table is empty or
     * loading failed.
     */
    public static DBReferenceHome getHomeReferenceFromLocalDB(){
        List<DBReferenceHome> list = getTableData("DB_REFERENCE_HOME");

        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static DBReferencePrice getPriceReferenceFromLocalDB(){
        List<DBReferencePrice> list = getTableData("DB_REFERENCE_PRICE");

        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static DBReferenceReport getReportReferenceFromLocalDB(){
        List<DBReferenceReport> list = getTableData("DB_REFERENCE_REPORT");

        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static AppIndex getAppIndexFromLocalDB(){
        List<AppIndex> list = getTableData("DB_APP_INDEX");

        return list != null && list.size() > 0 ? list.get(0) : null;
    }
   /**
    * The first currency row holds the JSON currency lists that getPriceCurrencyFilters and
    * getPackageCurrencyFilters decode.
    */
   public static CurrencyConvertor getCurrencyListFromLocalDB(){
        List<CurrencyConvertor> list = getTableData("DB_CURRENCY");

        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static ReferenceDataResponse getReferenceDataFromLocalDb() {

        List<ReferenceDataResponse> list = getTableData("DB_REFERENCE");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static PriceListingResponse getPriceListingFromLocalDb() {
        List<PriceListingResponse> list = getTableData("DB_PRICE_LIST");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static PriceSectionWiseFilterResponse getPriceSectionWiseSpotPricesFromLocalDb() {
        List<PriceSectionWiseFilterResponse> list = getTableData("DB_PRICE_FILTER_LISTING");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static DBReferenceInsight getInsightReferenceFromLocalDB(){
        List<DBReferenceInsight> list = getTableData("DB_REFERENCE_INSIGHT");

        return  list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static DBReferenceTenders getTendersReferenceFromLocalDB(){
        List<DBReferenceTenders> list = getTableData("DB_REFERENCE_TENDERS");

        return  list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * The list getters return the whole table or null, never an empty list, so callers check only
     * for null. Rows arrive in whatever order listAll gives; getFilterHierarchy expects them
     * parent first, as the save methods build them.
     */
    public static List<DBCommodityHome> getHomeCommoditiesFromLocalDB(){
        List<DBCommodityHome> list = getTableData("DB_HOME_COMMODITY_LIST");

        return list != null && list.size() > 0 ? list : null;
    }

    public static List<DBRegionHome> getHomeRegionsFromLocalDB(){
        List<DBRegionHome> list = getTableData("DB_HOME_REGION_LIST");

        return list != null && list.size() > 0 ? list : null;
    }
    public static List<DBSlider3Home> getHomeSlider3FromLocalDB(){
        List<DBSlider3Home> list = getTableData("DB_HOME_SLIDER3_LIST");

        return list != null && list.size() > 0 ? list : null;
    }
    public static List<DBSlider4Home> getHomeSlider4FromLocalDB(){
        List<DBSlider4Home> list = getTableData("DB_HOME_SLIDER4_LIST");

        return list != null && list.size() > 0 ? list : null;
    }

    public static List<DBCommodityPrice> getPriceCommoditiesFromLocalDB(){
        List<DBCommodityPrice> list = getTableData("DB_PRICE_COMMODITY_LIST");

        return list != null && list.size() > 0 ? list : null;
    }

    public static List<DBRegionPrice> getPriceRegionsFromLocalDB(){
        List<DBRegionPrice> list = getTableData("DB_PRICE_REGION_LIST");

        return list != null && list.size() > 0 ? list : null;
    }

    public static List<DBCommodityInsight> getInsightCommoditiesFromLocalDB(){
        List<DBCommodityInsight> list = getTableData("DB_INSIGHT_COMMODITY_LIST");

        return list != null && list.size() > 0 ? list : null;
    }

    public static List<DBRegionInsight> getInsightRegionsFromLocalDB(){
        List<DBRegionInsight> list = getTableData("DB_INSIGHT_REGION_LIST");

        return list != null && list.size() > 0 ? list : null;
    }
    public static List<DBCommodityReport> getReportCommoditiesFromLocalDB(){
        List<DBCommodityReport> list = getTableData("DB_REPORT_COMMODITY_LIST");

        return list != null && list.size() > 0 ? list : null;
    }

    public static List<DBRegionReport> getReportRegionsFromLocalDB(){
        List<DBRegionReport> list = getTableData("DB_REPORT_REGION_LIST");

        return list != null && list.size() > 0 ? list : null;
    }
    public static List<DBCommodityTenders> getTendersCommoditiesFromLocalDB(){
        List<DBCommodityTenders> list = getTableData("DB_TENDERS_COMMODITY_LIST");

        return list != null && list.size() > 0 ? list : null;
    }

    public static List<DBRegionTenders> getTendersRegionsFromLocalDB(){
        List<DBRegionTenders> list = getTableData("DB_TENDERS_REGION_LIST");

        return list != null && list.size() > 0 ? list : null;
    }

    public static CompareMappingDataResponse getCompareMappinData() {
        // Same first-row pattern as the getters above, under the compare filter key.
        List<CompareMappingDataResponse> tableRecentPricesList = (List<CompareMappingDataResponse>) getTableData("DB_COMPARE_FILTER_DATA");
        return (tableRecentPricesList != null && tableRecentPricesList.size() > 0)
                ? tableRecentPricesList.get(0) : null;
    }

    /**
     * Returns all recent price rows newest first, each converted to PriceListData. Unlike the two
     * getters after it, there is no title filter, and a failed query gives an empty list rather
     * than null.
     */
    public static List<PriceListData> getRecentPriceListFromLocalDb() {
        List<PriceListData> priceList = new ArrayList<>();
        TableRecentPrices tableRecentPrices = new TableRecentPrices();
        try {
            List<TableRecentPrices> tableRecentPricesList = tableRecentPrices.fetchRecords(null, null, null, null, "timestamp DESC", null);
            for (TableRecentPrices record : tableRecentPricesList) {
                priceList.add(record.toPriceListData());
            }

        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return priceList;
    }
    /**
     * Only rows with a non-null title are fetched, newest first; a failed query returns null.
     */
    public static List<TableRecentPrices> getTableRecentPricesFromLocalDb() {

        TableRecentPrices tableRecentPricesList = new TableRecentPrices();
        try {
            List<TableRecentPrices> tableRecentPrices = tableRecentPricesList.fetchRecords("title IS NOT NULL", null, null,
                    null, "timestamp DESC", null);
        return tableRecentPrices;
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same query shape for the forex table, filtered on display_text instead of title.
     */
    public static List<TableRecentForex> getTableRecentForexFromLocalDb() {

        TableRecentForex tableRecentPricesList = new TableRecentForex();
        try {
            List<TableRecentForex> tableRecentPrices = tableRecentPricesList.fetchRecords("display_text IS NOT NULL", null, null,
                    null, "timestamp DESC", null);
            return tableRecentPrices;
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Updates an existing recent-price row and never inserts one; nothing happens when no row
     * matches. The row id is itemID and priceType joined by '_', so itemID 42 with priceType "A"
     * looks up "42_A". The stored timestamp is carried into the replacement, so the row keeps its
     * place in the newest-first order.
     */
    public static void updateRecentPriceItem(PriceListData model) {
        TableRecentPrices priceObj = new TableRecentPrices();
        try {
            List<TableRecentPrices> list = priceObj.fetchRecords("id=?"
                    , new String[]{model.itemID + "_" + model.priceType}, null, null, null, null);
            if (isNonEmptyCollection(list)) {
                TableRecentPrices recentPriceItemTemp = list.get(0);
                TableRecentPrices updateRecentItem = TableRecentPrices.fromPriceListData(model, recentPriceItemTemp.timeStamp);
                updateRecentItem.update();
            }
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
    }


    /**
     * Forex counterpart of updateRecentPriceItem, keyed on itemID alone, and likewise keeping the
     * row's original timestamp.
     */
    public static void updateRecentForexItem(CurrencyModel.Data model) {
        TableRecentForex forexObj = new TableRecentForex();
        try {
            List<TableRecentForex> list = forexObj.fetchRecords("itemID=?"
                    , new String[]{model.itemID}, null, null, null, null);
            if (isNonEmptyCollection(list)) {
                TableRecentForex recentPriceItemTemp = list.get(0);
                TableRecentForex updateRecentForex = TableRecentForex.fromPriceListData(model, recentPriceItemTemp.timeStamp);
                updateRecentForex.update();
            }
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets isAddedToPortfolio with one raw UPDATE instead of loading the row. A flag of 1 writes
     * 'Y' and any other value writes 'N'. The id is rowID and pricesCol joined by '_', built like
     * the key in updateRecentPriceItem, and sqlEscapeString quotes it so the comparison is made as
     * text.
     */
    public static void updateRecentPriceItemPortfolioStatus(PricesAddPortfolioRequest.PortfolioItem model) {
        TableRecentPrices priceObj = new TableRecentPrices();
        try {
            String query = "UPDATE tbl_recent_prices SET isAddedToPortfolio = " + (model.getFlag() == 1 ? "'Y'" : "'N'") + " WHERE  id="
                    + DatabaseUtils.sqlEscapeString(model.getRowID() + "_" + model.getPricesCol());
            priceObj.executeRawQuery(new String[]{query});
        } catch (
                WaveORMException e) {
            e.printStackTrace();
        }
    }

    public static InsightListingModel getInsightListingFromLocalDb() {
        List<InsightListingModel> list = getTableData("DB_INSIGHT_LISTING");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }


    public static AdvertisementModel getADListingFromLocalDb() {
        List<AdvertisementModel> list = getTableData("DB_AD_LISTING");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static TenderListingResponse getTenderListingFromLocalDb() {
        List<TenderListingResponse> list = getTableData("DB_TENDER_LISTING");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static PhotoStoriesResponse getPhotoStoriesListingFromLocalDb() {
        List<PhotoStoriesResponse> list = getTableData("DB_PHOTO_STORIES");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static MagazineResponse getMagazineListingFromLocalDB() {
        List<MagazineResponse> list = getTableData("DB_MAGAZINE");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static TendersCountResponse getTendersCountFromLocalDb() {
        List<TendersCountResponse> list = getTableData("DB_TENDERS_COUNT");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static TendersCollectionResponse getTendersCollectionFromLocalDb() {
        List<TendersCollectionResponse> list = getTableData("DB_TENDERS_COLLECTION");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static FAQResponse getFAQsFromLocalDB() {
        List<FAQResponse> list = getTableData("DB_FAQ");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static AlertListingModel getAlertListingFromDB() {
        List<AlertListingModel> list = getTableData("DB_ALERT_LISTING");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static ReportListingModel getReportListingFromLocalDb() {
        List<ReportListingModel> list = getTableData("DB_REPORT_LISTING");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static TrendingListingResponse getTrendingListFromLocalDb() {
        List<TrendingListingResponse> list = getTableData("DB_TRENDING");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static IntelListingModel getIntelListingFromLocalDb() {
        List<IntelListingModel> list = getTableData("DB_INTEL_LISTING");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
    public static IntelListingModel getIntelSeenListingFromLocalDb() {
        List<IntelListingModel> list = getTableData("DB_INTEL_SEEN_LISTING");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static SubscriptionResponse getSubscriptionResponseFromLocalDb() {
        List<SubscriptionResponse> list = getTableData("DB_SUBSCRIPTION");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static PersonalDetailsResponse getPersonalDetailsFromLocalDb() {
        List<PersonalDetailsResponse> list = getTableData("DB_PERSONAL_DETAILS");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static TrendingDetailsModel getTrendingDetailsFromLocalDb() {
        List<TrendingDetailsModel> list = getTableData("DB_TRENDING_DETAIL_LISTING");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static EventsResponseModel getEventListingFromLocalDB() {
        List<EventsResponseModel> list = getTableData("DB_EVENT_LISTING");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * DB_TENDER_FILTERS loads DBTenderFilter rows, while the similar key DB_TENDERS_FILTERS in
     * getTableData loads TendersFilterResponse; the two keys differ by one letter.
     */
    public static DBTenderFilter getTenderFiltersFromLocalDb() {
        List<DBTenderFilter> list = getTableData("DB_TENDER_FILTERS");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static TendersFilterResponse getTenderFiltersResponseFromLocalDb() {
        List<TendersFilterResponse> list = getTableData("DB_TENDER_FILTERS_RESPONSE");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Returns the stored user row, or null when no user is cached; clearTableData does not delete
     * this table.
     */
    public static DBUser getDBUserData() {
        List<DBUser> list = getTableData("DB_USER");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static ListSavedComparisonResponse getSavedComparisonList() {
        List<ListSavedComparisonResponse> list = getTableData("DB_SAVED_COMPARISON_LIST");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static GetPreferencesResponse getPreferenceIntelInsightList() {
        List<GetPreferencesResponse> list = getTableData("DB_PREFCOMMODITY");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public static GetPreferencesResponse getPreferenceTender() {
        List<GetPreferencesResponse> list = getTableData("DB_PREFERANCE_TENDER");
        return list != null && list.size() > 0 ? list.get(0) : null;
    }
    /**
     * Loads all records of the local table registered under the given name.
     *
     * @param tableName table key
     * @return the records, or null for an unknown key or on error
     */
    private static List getTableData(String tableName) {
        // The list stays raw because each case yields a different record type; the typed getters
        // above take it through an unchecked conversion.
        List myList = null;
        try {
            // The switch only chooses the record class; listAll then loads every row of that
            // class's table. A key without a case leaves myList null, the same result as a load
            // error, so callers cannot tell the two apart.
            switch (tableName) {
                case "DB_REFERENCE_HOME":
                    myList = new DBReferenceHome().listAll();
                    break;
                case "DB_REFERENCE_PRICE":
                    myList = new DBReferencePrice().listAll();
                    break;
                case "DB_REFERENCE_INSIGHT":
                    myList = new DBReferenceInsight().listAll();
                    break;
                case "DB_REFERENCE_TENDERS":
                    myList = new DBReferenceTenders().listAll();
                    break;
                case "DB_REFERENCE_REPORT":
                    myList = new DBReferenceReport().listAll();
                    break;
                case "DB_PRICE_LIST":
                    myList = new PriceListingResponse().listAll();
                    break;
                case "DB_PRICE_FILTER_LISTING":
                    myList = new PriceSectionWiseFilterResponse().listAll();
                    break;
                case "DB_HOME_COMMODITY_LIST":
                    myList = new DBCommodityHome().listAll();
                    break;
                case "DB_HOME_REGION_LIST":
                    myList = new DBRegionHome().listAll();
                    break;
                case "DB_HOME_SLIDER3_LIST":
                    myList = new DBSlider3Home().listAll();
                    break;
                case "DB_HOME_SLIDER4_LIST":
                    myList = new DBSlider4Home().listAll();
                    break;
                case "DB_PRICE_COMMODITY_LIST":
                    myList = new DBCommodityPrice().listAll();
                    break;
                case "DB_PRICE_REGION_LIST":
                    myList = new DBRegionPrice().listAll();
                    break;
                case "DB_INSIGHT_COMMODITY_LIST":
                    myList = new DBCommodityInsight().listAll();
                    break;
                case "DB_INSIGHT_REGION_LIST":
                    myList = new DBRegionInsight().listAll();
                    break;
                case "DB_TENDERS_COMMODITY_LIST":
                    myList = new DBCommodityTenders().listAll();
                    break;
                case "DB_REPORT_COMMODITY_LIST":
                    myList = new DBCommodityReport().listAll();
                    break;
                case "DB_REPORT_REGION_LIST":
                    myList = new DBRegionReport().listAll();
                    break;
                case "DB_TENDERS_REGION_LIST":
                    myList = new DBRegionTenders().listAll();
                    break;
                case "DB_COMPARE_FILTER_DATA":
                    myList = new CompareMappingDataResponse().listAll();
                    break;
                case "DB_INSIGHT_LISTING":
                    myList = new InsightListingModel().listAll();
                    break;
                case "DB_TENDER_LISTING":
                    myList = new TenderListingResponse().listAll();
                    break;
                case "DB_PHOTO_STORIES":
                    myList = new PhotoStoriesResponse().listAll();
                    break;
                case "DB_AD_LISTING":
                    myList = new AdvertisementModel().listAll();
                    break;
                case "DB_MAGAZINE":
                    myList = new MagazineResponse().listAll();
                    break;
                case "DB_TENDERS_COUNT":
                    myList = new TendersCountResponse().listAll();
                    break;
                case "DB_TENDERS_COLLECTION":
                    myList = new TendersCollectionResponse().listAll();
                    break;
                case "DB_FAQ":
                    myList = new FAQResponse().listAll();
                    break;
                case "DB_ALERT_LISTING":
                    myList = new AlertListingModel().listAll();
                    break;
                case "DB_REPORT_LISTING":
                    myList = new ReportListingModel().listAll();
                    break;
                case "DB_TENDERS_FILTERS":
                    myList = new TendersFilterResponse().listAll();
                    break;
                case "DB_TRENDING":
                    myList = new TrendingListingResponse().listAll();
                    break;
                case "DB_INTEL_LISTING":
                    myList = new IntelListingModel().listAll();
                    break;
                case "DB_INTEL_SEEN_LISTING":
                    myList = new IntelListingModel().listAll();
                    break;
                case "DB_REFERENCE":
                    myList = new ReferenceDataResponse().listAll();
                    break;
                case "DB_SUBSCRIPTION":
                    myList = new SubscriptionResponse().listAll();
                    break;
                case "DB_PERSONAL_DETAILS":
                    myList = new PersonalDetailsResponse().listAll();
                    break;
                case "DB_TRENDING_DETAIL_LISTING":
                    myList = new TrendingDetailsModel().listAll();
                    break;
                case "DB_APP_INDEX":
                    myList = new AppIndex().listAll();
                    break;
                case "DB_CURRENCY":
                    myList = new CurrencyConvertor().listAll();
                    break;
                case "DB_EVENT_LISTING":
                    myList = new EventsResponseModel().listAll();
                    break;
                case "DB_TENDER_FILTERS":
                    myList = new DBTenderFilter().listAll();
                    break;
                case "DB_TENDER_FILTERS_RESPONSE":
                    myList = new TendersFilterResponse().listAll();
                    break;
                case "DB_USER":
                    myList = new DBUser().listAll();
                    break;
                case "DB_SAVED_COMPARISON_LIST":
                    myList = new ListSavedComparisonResponse().listAll();
                    break;
                case "DB_PREFCOMMODITY":
                    myList = new GetPreferencesResponse().listAll();
                    break;
                case "DB_PREFERANCE_TENDER":
                    myList = new GetPreferencesResponse().listAll();
                    break;
            }
        } catch (Exception e) {
            // Failures go to SteelMintLog.printStackTraceDev, and the caller sees only null.
            SteelMintLog.printStackTraceDev(e);
        }
        return myList;
    }

    /**
     * Changes the bookmark flag of one item inside a cached listing. Each branch loads the single
     * cached record, decodes its JSON list, sets isBookmarked on the first item whose id equals
     * itemId and stores the list again. A missing record, blank JSON or an unknown
     * sourceDetailType leaves the cache unchanged, and an itemId with no match rewrites the same
     * data. Errors are logged rather than thrown.
     */
    public static void updateBookmarkStatus(int itemId, String bookMarkStatus, String sourceDetailType) {
        try {

            switch (sourceDetailType) {
                case "insights":
                    InsightListingModel insightListingModel = getInsightListingFromLocalDb();
                    if (insightListingModel == null) {
                        return;
                    }
                    String insightData = insightListingModel.getInsightData();

                    if (!isValidString(insightData)) {
                        return;
                    }
                    // The anonymous TypeToken subclass keeps the generic ArrayList<Data> type at
                    // runtime, so Gson builds Data objects instead of maps.
                    Type type = new TypeToken<ArrayList<InsightListingModel.Data>>() {
                    }.getType();
                    List<InsightListingModel.Data> list = new Gson().fromJson(insightData, type);
                    if (list != null) {
                        for (InsightListingModel.Data model : list) {
                            if (model.itemID == itemId) {
                                model.isBookmarked = bookMarkStatus;
                                int index = list.indexOf(model);
                                list.get(index).isBookmarked = bookMarkStatus;
                                break;
                            }
                        }
                    }

                    // Insights are replaced as a new single record, after deleting all old ones.
                    // The other branches write the fetched record back after deleting it, as these
                    // tables have no key to update it by.
                    insightListingModel.deleteAll();
                    insightListingModel = new InsightListingModel();
                    insightListingModel.setInsightData(new Gson().toJson(list));
                    insightListingModel.update();
                    break;

                case "tenders":
                    TenderListingResponse tenderListingResponse = getTenderListingFromLocalDb();
                    if (tenderListingResponse == null) {
                        return;
                    }
                    String tenderData = tenderListingResponse.tenderData;

                    if (!isValidString(tenderData)) {
                        return;
                    }
                    Type tenderType = new TypeToken<ArrayList<TenderListingResponse.Data>>() {
                    }.getType();
                    List<TenderListingResponse.Data> tenderList = new Gson().fromJson(tenderData, tenderType);
                    if (tenderList != null) {
                        for (TenderListingResponse.Data data : tenderList) {
                            if (data.itemID == itemId) {
                                data.isBookmarked = bookMarkStatus;
                                break;
                            }
                        }
                    }
                    // The new JSON is set on the loaded object before deleteAll, so that same
                    // object, now holding the changed list, is stored by update after the table
                    // has been emptied.
                    tenderListingResponse.setTenderData(new Gson().toJson(tenderList));
                    tenderListingResponse.deleteAll();
                    tenderListingResponse.update();
                    break;

                case "report":
                    ReportListingModel reportListingModel = getReportListingFromLocalDb();

                    if (reportListingModel == null) {
                        return;
                    }
                    String reportData = reportListingModel.reportData;
                    if (!isValidString(reportData)) {
                        return;
                    }
                    Type reportType = new TypeToken<ArrayList<ReportListingModel.Data>>() {
                    }.getType();
                    List<ReportListingModel.Data> reportList = new Gson().fromJson(reportData, reportType);
                    if (reportList == null) {
                        return;
                    }
                    // Reports match on itemID; magazines below match on magazineId instead.
                    for (ReportListingModel.Data data : reportList) {
                        if (data.itemID == itemId) {
                            data.isBookmarked = bookMarkStatus;
                            break;
                        }
                    }
                    reportListingModel.setReportData(new Gson().toJson(reportList));
                    reportListingModel.deleteAll();
                    reportListingModel.update();

                    break;

                case "magazine":
                    MagazineResponse magaZineResponse = getMagazineListingFromLocalDB();

                    if (magaZineResponse == null) {
                        return;
                    }
                    String magazineList = magaZineResponse.magazineList;
                    if (!isValidString(magazineList)) {
                        return;
                    }
                    Type magazineType = new TypeToken<ArrayList<MagazineResponse.Data>>() {
                    }.getType();
                    List<MagazineResponse.Data> responseDataList = new Gson().fromJson(magazineList, magazineType);
                    if (responseDataList == null) {
                        return;
                    }
                    for (MagazineResponse.Data data : responseDataList) {
                        if (data.magazineId == itemId) {
                            data.isBookmarked = bookMarkStatus;
                            break;
                        }
                    }
                    magaZineResponse.magazineList = new Gson().toJson(responseDataList);
                    magaZineResponse.deleteAll();
                    magaZineResponse.update();

                    break;
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Signs the user out locally: cached tables first, then session keys in the default preference
     * file, the in-memory login flag and CacheManager. Keys not listed here survive. All removals
     * sit on one editor and reach the file only at the final apply.
     */
    public static void clearAppData(Context context) {
        clearTableData();
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.remove(Constants.ACCESS_TOKEN);
        editor.remove(Constants.MEM_ID);
        editor.remove("smartSwapPref");
        editor.remove("SelectedPackageNo");
        editor.remove("PREF_MOBILE_SUBMITTED");
        editor.remove("PREF_IS_LOGGED_IN");
        // Cleared in memory at once, before the preference removals are applied.
        Constants.IS_USER_LOGGED_IN = false;
        CacheManager.clearAllCache();
        editor.remove("PREF_NO_OF_SKIPS");
        editor.remove("PriceListDetails");
        editor.remove("commodityPosition");
        editor.remove("insightPosition");
        editor.remove("order");
        editor.remove("assessmentType");
        editor.remove("DB_USER");
        editor.remove("QRImage");
        editor.remove("intelLastToken");
        editor.remove("prefIntelCount");
        editor.remove("IS_API_CALLED");
        editor.remove("set_preference");
        editor.apply();
    }

    /**
     * Empties each cached response table in turn. They share one try, so an exception from any
     * table skips every table after it. Recent prices go through maskPriceData instead of
     * deleteAll, and the user, currency and region and commodity reference tables are not touched
     * here.
     */
    private static void clearTableData() {
        try {
            new PriceListingResponse().deleteAll();
            new CompareMappingDataResponse().deleteAll();
            new TableRecentPrices().maskPriceData();
            new InsightListingModel().deleteAll();
            new TenderListingResponse().deleteAll();
            new PhotoStoriesResponse().deleteAll();
            new MagazineResponse().deleteAll();
            new TendersCountResponse().deleteAll();
            new TendersCollectionResponse().deleteAll();
            new AlertListingModel().deleteAll();
            new ReportListingModel().deleteAll();
            new TrendingListingResponse().deleteAll();
            new IntelListingModel().deleteAll();
            new SubscriptionResponse().deleteAll();
            new PersonalDetailsResponse().deleteAll();
            new TrendingDetailsModel().deleteAll();
            new NotificationTable().deleteAll();
            new ReferenceDataResponse().deleteAll();
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the home region tree, stored as a JSON array string, into flat DBRegionHome rows and
     * replaces the table with them. Each top-level region becomes a level 1 row with parent 0, its
     * sub-regions level 2 rows with the top-level id as parent, and their sub-regions level 3
     * rows. Every row takes the top-level region's background image, and rows are added parent
     * first, so the list is a depth-first walk of the tree.
     */
    public static void saveHomeRegionsLocally(DBReferenceHome referenceHomeTemp) {
        String regionListString = referenceHomeTemp.getRegionListString();
        // A null or empty string returns before parsing and keeps the old table. Any other text
        // that is not a JSON array throws from getAsJsonArray, which sits outside the try below,
        // so the exception reaches the caller.
        if (regionListString == null || regionListString.isEmpty()) {
            return;
        }
        JsonArray jsonArray = new JsonParser().parse(regionListString).getAsJsonArray();
        List<Region> regions = new ArrayList<>();
        for (JsonElement ele : jsonArray) {
            regions.add(new Gson().fromJson(ele, Region.class));
        }

        List<DBRegionHome> dbRegionList = new ArrayList<>();

        for (Region region : regions) {
            int parent_id = region.getId();
            // Selection is the isSelectable value compared with "y" ignoring case; a region with
            // no such value makes equalsIgnoreCase throw, and since this loop is outside the try,
            // nothing is saved.
            boolean isParentSelected = region.getIsSelectable().equalsIgnoreCase("y");

            // For region 10 with sub-region 11, which has its own child 12, the rows are (10,
            // level 1, parent 0), (11, level 2, parent 10) and (12, level 3, parent 10).
            DBRegionHome regionParent = new DBRegionHome(
                    region.getId(),
                    region.getName(),
                    region.getBgImage(),
                    1,
                    isParentSelected,
                    0
            );
            dbRegionList.add(regionParent);

            List<Region> sub_region = region.getSub_region();
            if (sub_region == null || sub_region.isEmpty()) {
                continue;
            }

            for (Region sub_reg : sub_region) {

                int region_id = sub_reg.getId();
                boolean isChildSelected = sub_reg.getIsSelectable().equalsIgnoreCase("y");
                DBRegionHome regionChild = new DBRegionHome(
                        region_id,
                        sub_reg.getName(),
                        region.getBgImage(),
                        2,
                        isChildSelected, parent_id
                );

                dbRegionList.add(regionChild);

                List<Region> sub_sub_region = sub_reg.getSub_region();
                if (sub_sub_region == null || sub_sub_region.isEmpty()) {
                    continue;
                }

                for (Region subRegion : sub_sub_region) {
                    boolean isGrandChildSelected = subRegion.getIsSelectable().equalsIgnoreCase("y");

                    // level 3 items keep the top-level region as parent
                    DBRegionHome regionGrandChild = new DBRegionHome(
                            subRegion.getId(),
                            subRegion.getName(),
                            region.getBgImage(),
                            3,
                            isGrandChildSelected, parent_id
                    );
                    dbRegionList.add(regionGrandChild);
                }
            }
        }


        try {
            // The existing rows are read only to decide whether deleteAll is needed; an empty or
            // missing table skips it.
            List<DBRegionHome> regionHomeList = getHomeRegionsFromLocalDB();

            regionHomeList = regionHomeList == null || regionHomeList.size() <= 0 ? new ArrayList<>() : regionHomeList;

            if (regionHomeList.size() > 0) {
                new DBRegionHome().deleteAll();
            }


            // The anonymous WaveORMArrayList subclass is filled by an instance initializer, so a
            // single update call saves the whole list.
            new WaveORMArrayList<DBRegionHome>() {{
                addAll(dbRegionList);
            }}.update();

        } catch (Exception e) {
            // Database errors are printed and swallowed; if deleteAll succeeded and the write then
            // failed, the table is left empty.
            e.printStackTrace();
        }
    }

    /**
     * Commodity counterpart of saveHomeRegionsLocally with the same three levels, parent ids and
     * shared top-level image, with selection compared to "Y" ignoring case. Unlike the region
     * version, the string is not screened for null or empty before parsing, so such input throws
     * out of the method and nothing is saved.
     */
    public static void saveHomeCommoditiesLocally(DBReferenceHome referenceHomeTemp) {
        String commodityListString = referenceHomeTemp.getCommodityListString();
        JsonArray jsonArray = new JsonParser().parse(commodityListString).getAsJsonArray();
        List<Commodity> commodities = new ArrayList<>();
        for (JsonElement ele : jsonArray) {
            commodities.add(new Gson().fromJson(ele, Commodity.class));
        }

        List<DBCommodityHome> dbCommodityList = new ArrayList<>();

        for (Commodity commodity : commodities) {
            int parent_id = commodity.getId();
            boolean isParentSelected = commodity.getIsSelectable().equalsIgnoreCase("Y");

            DBCommodityHome commodityParent = new DBCommodityHome(
                    commodity.getId(),
                    commodity.getName(),
                    commodity.getBgImage(),
                    1,
                    isParentSelected,
                    0
            );
            dbCommodityList.add(commodityParent);

            List<Commodity> sub_commodity = commodity.getSub_commodity();
            if (sub_commodity == null || sub_commodity.isEmpty()) {
                continue;
            }

            for (Commodity sub_comm : sub_commodity) {

                int region_id = sub_comm.getId();
                boolean isChildSelected = sub_comm.getIsSelectable().equalsIgnoreCase("Y");
                DBCommodityHome commodityChild = new DBCommodityHome(
                        region_id,
                        sub_comm.getName(),
                        commodity.getBgImage(),
                        2,
                        isChildSelected, parent_id
                );

                dbCommodityList.add(commodityChild);

                List<Commodity> sub_sub_comm = sub_comm.getSub_commodity();
                if (sub_sub_comm == null || sub_sub_comm.isEmpty()) {
                    continue;
                }

                for (Commodity subComm : sub_sub_comm) {
                    boolean isGrandChildSelected = subComm.getIsSelectable().equalsIgnoreCase("Y");

                    DBCommodityHome commodityGrandChild = new DBCommodityHome(
                            subComm.getId(),
                            subComm.getName(),
                            commodity.getBgImage(),
                            3,
                            isGrandChildSelected, parent_id
                    );
                    dbCommodityList.add(commodityGrandChild);
                }
            }
        }

        try {
            List<DBCommodityHome> commodityHomeList = getHomeCommoditiesFromLocalDB();

            commodityHomeList = commodityHomeList == null || commodityHomeList.size() <= 0 ? new ArrayList<>() : commodityHomeList;

            if (commodityHomeList.size() > 0) {
                new DBCommodityHome().deleteAll();
            }

            new WaveORMArrayList<DBCommodityHome>() {{
                addAll(dbCommodityList);
            }}.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the commodity list and writes the slider 3 table, flattened as in
     * saveHomeCommoditiesLocally.
     */
    public static void saveHomeSlider3Locally(DBReferenceHome referenceHomeTemp) {
        // Produces the same rows saveHomeCommoditiesLocally would, only as DBSlider3Home, so this
        // table is rebuilt independently of the home commodity table.
        String commodityListString = referenceHomeTemp.getCommodityListString();
        JsonArray jsonArray = new JsonParser().parse(commodityListString).getAsJsonArray();
        List<Commodity> commodities = new ArrayList<>();
        for (JsonElement ele : jsonArray) {
            commodities.add(new Gson().fromJson(ele, Commodity.class));
        }

        List<DBSlider3Home> dbCommodityList = new ArrayList<>();

        for (Commodity commodity : commodities) {
            int parent_id = commodity.getId();
            boolean isParentSelected = commodity.getIsSelectable().equalsIgnoreCase("Y");

            DBSlider3Home commodityParent = new DBSlider3Home(
                    commodity.getId(),
                    commodity.getName(),
                    commodity.getBgImage(),
                    1,
                    isParentSelected,
                    0
            );
            dbCommodityList.add(commodityParent);

            List<Commodity> sub_commodity = commodity.getSub_commodity();
            if (sub_commodity == null || sub_commodity.isEmpty()) {
                continue;
            }

            for (Commodity sub_comm : sub_commodity) {

                int region_id = sub_comm.getId();
                boolean isChildSelected = sub_comm.getIsSelectable().equalsIgnoreCase("Y");
                DBSlider3Home commodityChild = new DBSlider3Home(
                        region_id,
                        sub_comm.getName(),
                        commodity.getBgImage(),
                        2,
                        isChildSelected, parent_id
                );

                dbCommodityList.add(commodityChild);

                List<Commodity> sub_sub_comm = sub_comm.getSub_commodity();
                if (sub_sub_comm == null || sub_sub_comm.isEmpty()) {
                    continue;
                }

                for (Commodity subComm : sub_sub_comm) {
                    boolean isGrandChildSelected = subComm.getIsSelectable().equalsIgnoreCase("Y");

                    DBSlider3Home commodityGrandChild = new DBSlider3Home(
                            subComm.getId(),
                            subComm.getName(),
                            commodity.getBgImage(),
                            3,
                            isGrandChildSelected, parent_id
                    );
                    dbCommodityList.add(commodityGrandChild);
                }
            }
        }

        try {
            List<DBSlider3Home> commodityHomeList = getHomeSlider3FromLocalDB();

            commodityHomeList = commodityHomeList == null || commodityHomeList.size() <= 0 ? new ArrayList<>() : commodityHomeList;

            if (commodityHomeList.size() > 0) {
                new DBSlider3Home().deleteAll();
            }

            new WaveORMArrayList<DBSlider3Home>() {{
                addAll(dbCommodityList);
            }}.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds the slider 4 table from the commodity list, flattened as in
     * saveHomeCommoditiesLocally.
     */
    public static void saveHomeSlider4Locally(DBReferenceHome referenceHomeTemp) {
        // Same flattening and replace steps as saveHomeSlider3Locally; only the record class, and
        // so the target table, differs.
        String commodityListString = referenceHomeTemp.getCommodityListString();
        JsonArray jsonArray = new JsonParser().parse(commodityListString).getAsJsonArray();
        List<Commodity> commodities = new ArrayList<>();
        for (JsonElement ele : jsonArray) {
            commodities.add(new Gson().fromJson(ele, Commodity.class));
        }

        List<DBSlider4Home> dbCommodityList = new ArrayList<>();

        for (Commodity commodity : commodities) {
            int parent_id = commodity.getId();
            boolean isParentSelected = commodity.getIsSelectable().equalsIgnoreCase("Y");

            DBSlider4Home commodityParent = new DBSlider4Home(
                    commodity.getId(),
                    commodity.getName(),
                    commodity.getBgImage(),
                    1,
                    isParentSelected,
                    0
            );
            dbCommodityList.add(commodityParent);

            List<Commodity> sub_commodity = commodity.getSub_commodity();
            if (sub_commodity == null || sub_commodity.isEmpty()) {
                continue;
            }

            for (Commodity sub_comm : sub_commodity) {

                int region_id = sub_comm.getId();
                boolean isChildSelected = sub_comm.getIsSelectable().equalsIgnoreCase("Y");
                DBSlider4Home commodityChild = new DBSlider4Home(
                        region_id,
                        sub_comm.getName(),
                        commodity.getBgImage(),
                        2,
                        isChildSelected, parent_id
                );

                dbCommodityList.add(commodityChild);

                List<Commodity> sub_sub_comm = sub_comm.getSub_commodity();
                if (sub_sub_comm == null || sub_sub_comm.isEmpty()) {
                    continue;
                }

                for (Commodity subComm : sub_sub_comm) {
                    boolean isGrandChildSelected = subComm.getIsSelectable().equalsIgnoreCase("Y");

                    DBSlider4Home commodityGrandChild = new DBSlider4Home(
                            subComm.getId(),
                            subComm.getName(),
                            commodity.getBgImage(),
                            3,
                            isGrandChildSelected, parent_id
                    );
                    dbCommodityList.add(commodityGrandChild);
                }
            }
        }

        try {
            List<DBSlider4Home> commodityHomeList = getHomeSlider4FromLocalDB();

            commodityHomeList = commodityHomeList == null || commodityHomeList.size() <= 0 ? new ArrayList<>() : commodityHomeList;

            if (commodityHomeList.size() > 0) {
                new DBSlider4Home().deleteAll();
            }

            new WaveORMArrayList<DBSlider4Home>() {{
                addAll(dbCommodityList);
            }}.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens the price region tree like saveHomeRegionsLocally, with two differences: each row
     * also records whether that node has a non-empty sub-list, and a level 3 row's parent is its
     * level 2 region rather than the top-level one. For region 10 > 11 > 12 the rows are (10,
     * parent 0, has children), (11, parent 10, has children) and (12, parent 11, no children).
     */
    public static void savePriceRegionsLocally(DBReferencePrice referencePriceTemp) {
        String regionListString = referencePriceTemp.getRegionListString();
        if (regionListString == null || regionListString.isEmpty()) {
            return;
        }
        JsonArray jsonArray = new JsonParser().parse(regionListString).getAsJsonArray();
        List<Region> regions = new ArrayList<>();
        for (JsonElement ele : jsonArray) {
            regions.add(new Gson().fromJson(ele, Region.class));
        }

        List<DBRegionPrice> dbRegionList = new ArrayList<>();

        for (Region region : regions) {
            int parent_id = region.getId();
            boolean isParentSelected = region.getIsSelectable().equalsIgnoreCase("y");

            DBRegionPrice regionParent = new DBRegionPrice(
                    region.getId(),
                    region.getName(),
                    region.getBgImage(),
                    1,
                    isParentSelected,
                    0,
                    region.getSub_region() != null && region.getSub_region().size() > 0
            );
            dbRegionList.add(regionParent);

            List<Region> sub_region = region.getSub_region();
            if (sub_region == null || sub_region.isEmpty()) {
                continue;
            }

            for (Region sub_reg : sub_region) {

                int region_id = sub_reg.getId();
                boolean isChildSelected = sub_reg.getIsSelectable().equalsIgnoreCase("y");
                DBRegionPrice regionChild = new DBRegionPrice(
                        sub_reg.getId(),
                        sub_reg.getName(),
                        region.getBgImage(),
                        2,
                        isChildSelected,
                        parent_id,
                        sub_reg.getSub_region() != null && sub_reg.getSub_region().size() > 0
                );

                dbRegionList.add(regionChild);

                List<Region> sub_sub_region = sub_reg.getSub_region();
                if (sub_sub_region == null || sub_sub_region.isEmpty()) {
                    continue;
                }

                for (Region subRegion : sub_sub_region) {
                    boolean isGrandChildSelected = subRegion.getIsSelectable().equalsIgnoreCase("y");

                    // region_id holds the level 2 id at this point, so each grandchild points at
                    // its direct parent.
                    DBRegionPrice regionGrandChild = new DBRegionPrice(
                            subRegion.getId(),
                            subRegion.getName(),
                            region.getBgImage(),
                            3,
                            isGrandChildSelected,
                            region_id,
                            subRegion.getSub_region() != null && subRegion.getSub_region().size() > 0
                    );
                    dbRegionList.add(regionGrandChild);
                }
            }
        }


        try {
            List<DBRegionPrice> regionPriceList = getPriceRegionsFromLocalDB();

            regionPriceList = regionPriceList == null || regionPriceList.size() <= 0 ? new ArrayList<>() : regionPriceList;

            if (regionPriceList.size() > 0) {
                new DBRegionPrice().deleteAll();
            }

            new WaveORMArrayList<DBRegionPrice>() {{
                addAll(dbRegionList);
            }}.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Commodity version of savePriceRegionsLocally, with the same child flag and direct-parent ids
     * at level 3, but with no null or empty check before parsing.
     */
    public static void savePriceCommoditiesLocally(DBReferencePrice referencePriceTemp) {
        String commodityListString = referencePriceTemp.getCommodityListString();
        JsonArray jsonArray = new JsonParser().parse(commodityListString).getAsJsonArray();
        List<Commodity> commodities = new ArrayList<>();
        for (JsonElement ele : jsonArray) {
            commodities.add(new Gson().fromJson(ele, Commodity.class));
        }

        List<DBCommodityPrice> dbCommodityList = new ArrayList<>();

        for (Commodity commodity : commodities) {
            int parent_id = commodity.getId();
            boolean isParentSelected = commodity.getIsSelectable().equalsIgnoreCase("Y");

            DBCommodityPrice commodityParent = new DBCommodityPrice(
                    commodity.getId(),
                    commodity.getName(),
                    commodity.getBgImage(),
                    1,
                    isParentSelected,
                    0,
                    commodity.getSub_commodity() != null && commodity.getSub_commodity().size() > 0
            );
            dbCommodityList.add(commodityParent);

            List<Commodity> sub_commodity = commodity.getSub_commodity();
            if (sub_commodity == null || sub_commodity.isEmpty()) {
                continue;
            }

            for (Commodity sub_comm : sub_commodity) {

                int region_id = sub_comm.getId();
                boolean isChildSelected = sub_comm.getIsSelectable().equalsIgnoreCase("Y");
                DBCommodityPrice commodityChild = new DBCommodityPrice(
                        sub_comm.getId(),
                        sub_comm.getName(),
                        commodity.getBgImage(),
                        2,
                        isChildSelected,
                        parent_id,
                        sub_comm.getSub_commodity() != null && sub_comm.getSub_commodity().size() > 0
                );

                dbCommodityList.add(commodityChild);

                List<Commodity> sub_sub_comm = sub_comm.getSub_commodity();
                if (sub_sub_comm == null || sub_sub_comm.isEmpty()) {
                    continue;
                }

                for (Commodity subComm : sub_sub_comm) {
                    boolean isGrandChildSelected = subComm.getIsSelectable().equalsIgnoreCase("Y");

                    DBCommodityPrice commodityGrandChild = new DBCommodityPrice(
                            subComm.getId(),
                            subComm.getName(),
                            commodity.getBgImage(),
                            3,
                            isGrandChildSelected,
                            region_id,
                            subComm.getSub_commodity() != null && subComm.getSub_commodity().size() > 0
                    );
                    dbCommodityList.add(commodityGrandChild);
                }
            }
        }

        try {
            List<DBCommodityPrice> commodityPriceList = getPriceCommoditiesFromLocalDB();

            commodityPriceList = commodityPriceList == null || commodityPriceList.size() <= 0 ? new ArrayList<>() : commodityPriceList;

            if (commodityPriceList.size() > 0) {
                new DBCommodityPrice().deleteAll();
            }

            new WaveORMArrayList<DBCommodityPrice>() {{
                addAll(dbCommodityList);
            }}.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Insight regions use the price layout: a has-children flag on each row, and level 3 rows
     * parented to their level 2 region.
     */
    public static void saveInsightRegionsLocally(DBReferenceInsight referenceInsightTemp) {
        String regionListString = referenceInsightTemp.getRegionListString();
        if (regionListString == null || regionListString.isEmpty()) {
            return;
        }
        JsonArray jsonArray = new JsonParser().parse(regionListString).getAsJsonArray();
        List<Region> regions = new ArrayList<>();
        for (JsonElement ele : jsonArray) {
            regions.add(new Gson().fromJson(ele, Region.class));
        }

        List<DBRegionInsight> dbRegionList = new ArrayList<>();

        for (Region region : regions) {
            int parent_id = region.getId();
            boolean isParentSelected = region.getIsSelectable().equalsIgnoreCase("y");

            DBRegionInsight regionParent = new DBRegionInsight(
                    region.getId(),
                    region.getName(),
                    region.getBgImage(),
                    1,
                    isParentSelected,
                    0,
                    region.getSub_region() != null && region.getSub_region().size() > 0
            );
            dbRegionList.add(regionParent);

            List<Region> sub_region = region.getSub_region();
            if (sub_region == null || sub_region.isEmpty()) {
                continue;
            }

            for (Region sub_reg : sub_region) {

                int region_id = sub_reg.getId();
                boolean isChildSelected = sub_reg.getIsSelectable().equalsIgnoreCase("y");
                DBRegionInsight regionChild = new DBRegionInsight(
                        sub_reg.getId(),
                        sub_reg.getName(),
                        region.getBgImage(),
                        2,
                        isChildSelected,
                        parent_id,
                        sub_reg.getSub_region() != null && sub_reg.getSub_region().size() > 0
                );

                dbRegionList.add(regionChild);

                List<Region> sub_sub_region = sub_reg.getSub_region();
                if (sub_sub_region == null || sub_sub_region.isEmpty()) {
                    continue;
                }

                for (Region subRegion : sub_sub_region) {
                    boolean isGrandChildSelected = subRegion.getIsSelectable().equalsIgnoreCase("y");

                    DBRegionInsight regionGrandChild = new DBRegionInsight(
                            subRegion.getId(),
                            subRegion.getName(),
                            region.getBgImage(),
                            3,
                            isGrandChildSelected,
                            region_id,
                            subRegion.getSub_region() != null && subRegion.getSub_region().size() > 0
                    );
                    dbRegionList.add(regionGrandChild);
                }
            }
        }


        try {
            List<DBRegionInsight> regionInsightList = getInsightRegionsFromLocalDB();

            regionInsightList = regionInsightList == null || regionInsightList.size() <= 0 ? new ArrayList<>() : regionInsightList;

            if (regionInsightList.size() > 0) {
                new DBRegionInsight().deleteAll();
            }

            new WaveORMArrayList<DBRegionInsight>() {{
                addAll(dbRegionList);
            }}.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Insight commodities follow savePriceCommoditiesLocally row for row, written to the insight
     * commodity table.
     */
    public static void saveInsightCommoditiesLocally(DBReferenceInsight referenceInsightTemp) {
        String commodityListString = referenceInsightTemp.getCommodityListString();
        JsonArray jsonArray = new JsonParser().parse(commodityListString).getAsJsonArray();
        List<Commodity> commodities = new ArrayList<>();
        for (JsonElement ele : jsonArray) {
            commodities.add(new Gson().fromJson(ele, Commodity.class));
        }

        List<DBCommodityInsight> dbCommodityList = new ArrayList<>();

        for (Commodity commodity : commodities) {
            int parent_id = commodity.getId();
            boolean isParentSelected = commodity.getIsSelectable().equalsIgnoreCase("Y");

            DBCommodityInsight commodityParent = new DBCommodityInsight(
                    commodity.getId(),
                    commodity.getName(),
                    commodity.getBgImage(),
                    1,
                    isParentSelected,
                    0,
                    commodity.getSub_commodity() != null && commodity.getSub_commodity().size() > 0
            );
            dbCommodityList.add(commodityParent);

            List<Commodity> sub_commodity = commodity.getSub_commodity();
            if (sub_commodity == null || sub_commodity.isEmpty()) {
                continue;
            }

            for (Commodity sub_comm : sub_commodity) {

                int region_id = sub_comm.getId();
                boolean isChildSelected = sub_comm.getIsSelectable().equalsIgnoreCase("Y");
                DBCommodityInsight commodityChild = new DBCommodityInsight(
                        sub_comm.getId(),
                        sub_comm.getName(),
                        commodity.getBgImage(),
                        2,
                        isChildSelected,
                        parent_id,
                        sub_comm.getSub_commodity() != null && sub_comm.getSub_commodity().size() > 0
                );

                dbCommodityList.add(commodityChild);

                List<Commodity> sub_sub_comm = sub_comm.getSub_commodity();
                if (sub_sub_comm == null || sub_sub_comm.isEmpty()) {
                    continue;
                }

                for (Commodity subComm : sub_sub_comm) {
                    boolean isGrandChildSelected = subComm.getIsSelectable().equalsIgnoreCase("Y");

                    DBCommodityInsight commodityGrandChild = new DBCommodityInsight(
                            subComm.getId(),
                            subComm.getName(),
                            commodity.getBgImage(),
                            3,
                            isGrandChildSelected,
                            region_id,
                            subComm.getSub_commodity() != null && subComm.getSub_commodity().size() > 0
                    );
                    dbCommodityList.add(commodityGrandChild);
                }
            }
        }

        try {
            List<DBCommodityInsight> commodityInsightList = getInsightCommoditiesFromLocalDB();

            commodityInsightList = commodityInsightList == null || commodityInsightList.size() <= 0 ? new ArrayList<>() : commodityInsightList;

            if (commodityInsightList.size() > 0) {
                new DBCommodityInsight().deleteAll();
            }

            new WaveORMArrayList<DBCommodityInsight>() {{
                addAll(dbCommodityList);
            }}.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Report commodities use the same price layout; this method and saveReportRegionsLocally log
     * database failures through SteelMintLog rather than printing the stack trace.
     */
    public static void saveReportCommoditiesLocally(DBReferenceReport referenceReportTemp) {
        String commodityListString = referenceReportTemp.getCommodityListString();
        JsonArray jsonArray = new JsonParser().parse(commodityListString).getAsJsonArray();
        List<Commodity> commodities = new ArrayList<>();
        for (JsonElement ele : jsonArray) {
            commodities.add(new Gson().fromJson(ele, Commodity.class));
        }

        List<DBCommodityReport> dbCommodityList = new ArrayList<>();

        for (Commodity commodity : commodities) {
            int parent_id = commodity.getId();
            boolean isParentSelected = commodity.getIsSelectable().equalsIgnoreCase("Y");

            DBCommodityReport commodityParent = new DBCommodityReport(
                    commodity.getId(),
                    commodity.getName(),
                    commodity.getBgImage(),
                    1,
                    isParentSelected,
                    0,
                    commodity.getSub_commodity() != null && commodity.getSub_commodity().size() > 0
            );
            dbCommodityList.add(commodityParent);

            List<Commodity> sub_commodity = commodity.getSub_commodity();
            if (sub_commodity == null || sub_commodity.isEmpty()) {
                continue;
            }

            for (Commodity sub_comm : sub_commodity) {

                int region_id = sub_comm.getId();
                boolean isChildSelected = sub_comm.getIsSelectable().equalsIgnoreCase("Y");
                DBCommodityReport commodityChild = new DBCommodityReport(
                        sub_comm.getId(),
                        sub_comm.getName(),
                        commodity.getBgImage(),
                        2,
                        isChildSelected,
                        parent_id,
                        sub_comm.getSub_commodity() != null && sub_comm.getSub_commodity().size() > 0
                );

                dbCommodityList.add(commodityChild);

                List<Commodity> sub_sub_comm = sub_comm.getSub_commodity();
                if (sub_sub_comm == null || sub_sub_comm.isEmpty()) {
                    continue;
                }

                for (Commodity subComm : sub_sub_comm) {
                    boolean isGrandChildSelected = subComm.getIsSelectable().equalsIgnoreCase("Y");

                    DBCommodityReport commodityGrandChild = new DBCommodityReport(
                            subComm.getId(),
                            subComm.getName(),
                            commodity.getBgImage(),
                            3,
                            isGrandChildSelected,
                            region_id,
                            subComm.getSub_commodity() != null && subComm.getSub_commodity().size() > 0
                    );
                    dbCommodityList.add(commodityGrandChild);
                }
            }
        }

        try {
            List<DBCommodityReport> commodityReportList = getReportCommoditiesFromLocalDB();

            commodityReportList = commodityReportList == null || commodityReportList.size() <= 0 ? new ArrayList<>() : commodityReportList;

            if (commodityReportList.size() > 0) {
                new DBCommodityReport().deleteAll();
            }

            new WaveORMArrayList<DBCommodityReport>() {{
                addAll(dbCommodityList);
            }}.update();

        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Report regions use the price layout as well: a child flag on each row, and level 3 rows
     * parented to level 2.
     */
    public static void saveReportRegionsLocally(DBReferenceReport referenceReportTemp) {
        String regionListString = referenceReportTemp.getRegionListString();
        if (regionListString == null || regionListString.isEmpty()) {
            return;
        }
        JsonArray jsonArray = new JsonParser().parse(regionListString).getAsJsonArray();
        List<Region> regions = new ArrayList<>();
        for (JsonElement ele : jsonArray) {
            regions.add(new Gson().fromJson(ele, Region.class));
        }

        List<DBRegionReport> dbRegionList = new ArrayList<>();

        for (Region region : regions) {
            int parent_id = region.getId();
            boolean isParentSelected = region.getIsSelectable().equalsIgnoreCase("y");

            DBRegionReport regionParent = new DBRegionReport(
                    region.getId(),
                    region.getName(),
                    region.getBgImage(),
                    1,
                    isParentSelected,
                    0,
                    region.getSub_region() != null && region.getSub_region().size() > 0
            );
            dbRegionList.add(regionParent);

            List<Region> sub_region = region.getSub_region();
            if (sub_region == null || sub_region.isEmpty()) {
                continue;
            }

            for (Region sub_reg : sub_region) {

                int region_id = sub_reg.getId();
                boolean isChildSelected = sub_reg.getIsSelectable().equalsIgnoreCase("y");
                DBRegionReport regionChild = new DBRegionReport(
                        sub_reg.getId(),
                        sub_reg.getName(),
                        region.getBgImage(),
                        2,
                        isChildSelected,
                        parent_id,
                        sub_reg.getSub_region() != null && sub_reg.getSub_region().size() > 0
                );

                dbRegionList.add(regionChild);

                List<Region> sub_sub_region = sub_reg.getSub_region();
                if (sub_sub_region == null || sub_sub_region.isEmpty()) {
                    continue;
                }

                for (Region subRegion : sub_sub_region) {
                    boolean isGrandChildSelected = subRegion.getIsSelectable().equalsIgnoreCase("y");

                    DBRegionReport regionGrandChild = new DBRegionReport(
                            subRegion.getId(),
                            subRegion.getName(),
                            region.getBgImage(),
                            3,
                            isGrandChildSelected,
                            region_id,
                            subRegion.getSub_region() != null && subRegion.getSub_region().size() > 0
                    );
                    dbRegionList.add(regionGrandChild);
                }
            }
        }


        try {
            List<DBRegionReport> regionReportList = getReportRegionsFromLocalDB();

            regionReportList = regionReportList == null || regionReportList.size() <= 0 ? new ArrayList<>() : regionReportList;

            if (regionReportList.size() > 0) {
                new DBRegionReport().deleteAll();
            }

            new WaveORMArrayList<DBRegionReport>() {{
                addAll(dbRegionList);
            }}.update();

        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Takes the tender region JSON directly rather than from a reference record. Unlike the other
     * region savers, each row keeps its own background image, and level 3 rows are parented to the
     * top-level region, as in the home layout.
     */
    public static void saveTendersRegionsLocally(String regionListString) {
        if (regionListString == null || regionListString.isEmpty()) {
            return;
        }
        JsonArray jsonArray = new JsonParser().parse(regionListString).getAsJsonArray();
        List<Region> regions = new ArrayList<>();
        for (JsonElement ele : jsonArray) {
            regions.add(new Gson().fromJson(ele, Region.class));
        }

        List<DBRegionTenders> dbRegionList = new ArrayList<>();

        for (Region region : regions) {
            int parent_id = region.getId();
            boolean isParentSelected = region.getIsSelectable().equalsIgnoreCase("y");

            DBRegionTenders regionParent = new DBRegionTenders(
                    region.getId(),
                    region.getName(),
                    region.getBgImage(),
                    1,
                    isParentSelected,
                    0,
                    region.getSub_region() != null && region.getSub_region().size() > 0
            );
            dbRegionList.add(regionParent);

            List<Region> sub_region = region.getSub_region();
            if (sub_region == null || sub_region.isEmpty()) {
                continue;
            }

            // The parent row is still the last list entry, so removing and re-adding it keeps its
            // position; the step only sets the child flag. The same step for level 2 rows below
            // works the same way.
            dbRegionList.remove(regionParent);
            regionParent.setChildAvailable(true);
            dbRegionList.add(regionParent);

            for (Region sub_reg : sub_region) {

                int region_id = sub_reg.getId();
                boolean isChildSelected = sub_reg.getIsSelectable().equalsIgnoreCase("y");
                DBRegionTenders regionChild = new DBRegionTenders(
                        region_id,
                        sub_reg.getName(),
                        sub_reg.getBgImage(),
                        2,
                        isChildSelected,
                        parent_id,
                        sub_reg.getSub_region() != null && sub_reg.getSub_region().size() > 0
                );

                dbRegionList.add(regionChild);

                List<Region> sub_sub_region = sub_reg.getSub_region();
                if (sub_sub_region == null || sub_sub_region.isEmpty()) {
                    continue;
                }

                dbRegionList.remove(regionChild);
                regionChild.setChildAvailable(true);
                dbRegionList.add(regionChild);

                for (Region subRegion : sub_sub_region) {
                    boolean isGrandChildSelected = subRegion.getIsSelectable().equalsIgnoreCase("y");

                    // level 3 items keep the top-level region as parent
                    DBRegionTenders regionGrandChild = new DBRegionTenders(
                            subRegion.getId(),
                            subRegion.getName(),
                            subRegion.getBgImage(),
                            3,
                            isGrandChildSelected,
                            parent_id,
                            subRegion.getSub_region() != null && subRegion.getSub_region().size() > 0
                    );
                    dbRegionList.add(regionGrandChild);
                }
            }
        }


        try {
            List<DBRegionTenders> regionTendersList = getTendersRegionsFromLocalDB();

            regionTendersList = regionTendersList == null || regionTendersList.size() <= 0 ? new ArrayList<>() : regionTendersList;

            if (regionTendersList.size() > 0) {
                new DBRegionTenders().deleteAll();
            }

            new WaveORMArrayList<DBRegionTenders>() {{
                addAll(dbRegionList);
            }}.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares name as the subject and path as plain text through the system share sheet; no file is
     * attached. If no activity can take the intent, the exception is caught and a 'File not
     * present' toast is shown.
     */
    public static void shareReport(Context context, String name, String path) {

        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, name);

            share.putExtra(Intent.EXTRA_TEXT, path);

            context.startActivity(share);
        } catch (Exception e) {
            Toast.makeText(context, "File not present", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Flattens tender commodities like the other commodity trees, but the child flag starts false
     * and is set through setChildAvailable only when a node has sub-commodities. Level 3 rows are
     * parented to their level 2 commodity, and all rows take the top-level image. The string is
     * not screened for null or empty before parsing.
     */
    public static void saveTendersCommoditiesLocally(String commodityListString) {

        JsonArray jsonArray = new JsonParser().parse(commodityListString).getAsJsonArray();
        List<Commodity> commodities = new ArrayList<>();
        for (JsonElement ele : jsonArray) {
            commodities.add(new Gson().fromJson(ele, Commodity.class));
        }

        List<DBCommodityTenders> dbCommodityList = new ArrayList<>();

        for (Commodity commodity : commodities) {
            int parent_id = commodity.getId();
            boolean isParentSelected = commodity.getIsSelectable().equalsIgnoreCase("Y");

            DBCommodityTenders commodityParent = new DBCommodityTenders(
                    commodity.getId(),
                    commodity.getName(),
                    commodity.getBgImage(),
                    1,
                    isParentSelected,
                    0,
                    false
            );
            dbCommodityList.add(commodityParent);

            List<Commodity> sub_commodity = commodity.getSub_commodity();
            if (sub_commodity == null || sub_commodity.isEmpty()) {
                continue;
            }

            // The parent was just appended and is still last, so this remove-and-add keeps its
            // place and only marks it as having children; level 2 rows get the same step below.
            dbCommodityList.remove(commodityParent);
            commodityParent.setChildAvailable(true);
            dbCommodityList.add(commodityParent);

            for (Commodity sub_comm : sub_commodity) {

                int region_id = sub_comm.getId();
                boolean isChildSelected = sub_comm.getIsSelectable().equalsIgnoreCase("Y");
                DBCommodityTenders commodityChild = new DBCommodityTenders(
                        sub_comm.getId(),
                        sub_comm.getName(),
                        commodity.getBgImage(),
                        2,
                        isChildSelected,
                        parent_id,
                        false
                );

                dbCommodityList.add(commodityChild);

                List<Commodity> sub_sub_comm = sub_comm.getSub_commodity();
                if (sub_sub_comm == null || sub_sub_comm.isEmpty()) {
                    continue;
                }
                dbCommodityList.remove(commodityChild);
                commodityChild.setChildAvailable(true);
                dbCommodityList.add(commodityChild);

                for (Commodity subComm : sub_sub_comm) {
                    boolean isGrandChildSelected = subComm.getIsSelectable().equalsIgnoreCase("Y");

                    DBCommodityTenders commodityGrandChild = new DBCommodityTenders(
                            subComm.getId(),
                            subComm.getName(),
                            commodity.getBgImage(),
                            3,
                            isGrandChildSelected,
                            region_id,
                            false
                    );
                    dbCommodityList.add(commodityGrandChild);
                }
            }
        }

        try {
            List<DBCommodityTenders> commodityTendersList = getTendersCommoditiesFromLocalDB();

            commodityTendersList = commodityTendersList == null || commodityTendersList.size() <= 0 ? new ArrayList<>() : commodityTendersList;

            if (commodityTendersList.size() > 0) {
                new DBCommodityTenders().deleteAll();
            }

            new WaveORMArrayList<DBCommodityTenders>() {{
                addAll(dbCommodityList);
            }}.update();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Given id 7 and DB_REFERENCE_HOME, it searches the home commodity table, then the price
     * table, then the tender table, and returns the first name found; DB_REFERENCE_TENDERS
     * searches only the tender table. Any other key, report and insight included, returns null
     * without a query.
     */
    public static String getCommodityName(int id, String dbReferenceTableName) {
        try {
            // each lookup falls through to the next table when nothing is found
            switch (dbReferenceTableName) {
                case "DB_REFERENCE_HOME":
                    List<DBCommodityHome> commodityHomeList = new DBCommodityHome().fetchRecords("id = ?", new String[]{id + ""}, null, null, null, null);
                    if (commodityHomeList != null && commodityHomeList.size() > 0) {
                        return commodityHomeList.get(0).getName();
                    }
                case "DB_REFERENCE_PRICE":
                    List<DBCommodityPrice> commodityPriceList = new DBCommodityPrice().fetchRecords("id = ?", new String[]{id + ""}, null, null, null, null);
                    if (commodityPriceList != null && commodityPriceList.size() > 0) {
                        return commodityPriceList.get(0).getName();
                    }
                case "DB_REFERENCE_TENDERS":
                    List<DBCommodityTenders> commodityTendersList = new DBCommodityTenders().fetchRecords("id = ?", new String[]{id + ""}, null, null, null, null);
                    if (commodityTendersList != null && !commodityTendersList.isEmpty()) {
                        return commodityTendersList.get(0).name;
                    }
            }
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Region counterpart of getCommodityName with the same fall-through order of home, then price,
     * then tenders. Report and insight region tables are never searched here, so those keys return
     * null.
     */
    public static String getRegionName(int id, String dbReferenceTableName) {
        try {
            switch (dbReferenceTableName) {
                case "DB_REFERENCE_HOME":
                    List<DBRegionHome> regionHomeList = new DBRegionHome().fetchRecords("id = ?", new String[]{id + ""}, null, null, null, null);
                    if (regionHomeList != null && regionHomeList.size() > 0) {
                        return regionHomeList.get(0).getName();
                    }
                case "DB_REFERENCE_PRICE":
                    List<DBRegionPrice> regionPriceList = new DBRegionPrice().fetchRecords("id = ?", new String[]{id + ""}, null, null, null, null);
                    if (regionPriceList != null && regionPriceList.size() > 0) {
                        return regionPriceList.get(0).getName();
                    }
                case "DB_REFERENCE_TENDERS":
                    List<DBRegionTenders> regionTendersList = new DBRegionTenders().fetchRecords("id = ?", new String[]{id + ""}, null, null, null, null);
                    if (regionTendersList != null && regionTendersList.size() > 0) {
                        return regionTendersList.get(0).name;
                    }
            }
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up an id by exact name. Cases fall through when nothing matches, in the order home,
     * price, tenders, report, insight, so DB_REFERENCE_TENDERS searches the last three tables. 0
     * is returned when no table matches or the query fails.
     */
    public static int getCommodityId(String name, String dbReferenceTableName) {
        try {
            switch (dbReferenceTableName) {
                case "DB_REFERENCE_HOME":
                    List<DBCommodityHome> commodityHomeList = new DBCommodityHome().fetchRecords("name = ?", new String[]{name}, null, null, null, null);
                    if (commodityHomeList != null && commodityHomeList.size() > 0) {
                        return commodityHomeList.get(0).getId();
                    }
                case "DB_REFERENCE_PRICE":
                    List<DBCommodityPrice> commodityPriceList = new DBCommodityPrice().fetchRecords("name = ?", new String[]{name}, null, null, null, null);
                    if (commodityPriceList != null && commodityPriceList.size() > 0) {
                        return commodityPriceList.get(0).getId();
                    }
                case "DB_REFERENCE_TENDERS":
                    List<DBCommodityTenders> commodityTendersList = new DBCommodityTenders().fetchRecords("name = ?", new String[]{name}, null, null, null, null);
                    if (commodityTendersList != null && !commodityTendersList.isEmpty()) {
                        return commodityTendersList.get(0).id;
                    }
                case "DB_REFERENCE_REPORT":
                    List<DBCommodityReport> commodityReportList = new DBCommodityReport().fetchRecords("name = ?", new String[]{name}, null, null, null, null);
                    if (commodityReportList != null && commodityReportList.size() > 0) {
                        return commodityReportList.get(0).getId();
                    }
                case "DB_REFERENCE_INSIGHT":
                    List<DBCommodityInsight> commodityInsightList = new DBCommodityInsight().fetchRecords("name = ?", new String[]{name}, null, null, null, null);
                    if (commodityInsightList != null && commodityInsightList.size() > 0) {
                        return commodityInsightList.get(0).getId();
                    }
            }
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same fall-through search for region ids, through home, price, tenders, report and insight,
     * starting at the case the key names; a key without a case returns 0.
     */
    public static int getRegionId(String name, String dbReferenceTableName) {
        try {
            switch (dbReferenceTableName) {
                case "DB_REFERENCE_HOME":
                    List<DBRegionHome> regionHomeList = new DBRegionHome().fetchRecords("name = ?", new String[]{name}, null, null, null, null);
                    if (regionHomeList != null && regionHomeList.size() > 0) {
                        return regionHomeList.get(0).getId();
                    }
                case "DB_REFERENCE_PRICE":
                    List<DBRegionPrice> regionPriceList = new DBRegionPrice().fetchRecords("name = ?", new String[]{name}, null, null, null, null);
                    if (regionPriceList != null && regionPriceList.size() > 0) {
                        return regionPriceList.get(0).getId();
                    }
                case "DB_REFERENCE_TENDERS":
                    List<DBRegionTenders> regionTendersList = new DBRegionTenders().fetchRecords("name = ?", new String[]{name}, null, null, null, null);
                    if (regionTendersList != null && regionTendersList.size() > 0) {
                        return regionTendersList.get(0).id;
                    }
                case "DB_REFERENCE_REPORT":
                    List<DBRegionReport> regionReportList = new DBRegionReport().fetchRecords("name = ?", new String[]{name}, null, null, null, null);
                    if (regionReportList != null && regionReportList.size() > 0) {
                        return regionReportList.get(0).getId();
                    }
                case "DB_REFERENCE_INSIGHT":
                    List<DBRegionInsight> regionInsightList = new DBRegionInsight().fetchRecords("name = ?", new String[]{name}, null, null, null, null);
                    if (regionInsightList != null && regionInsightList.size() > 0) {
                        return regionInsightList.get(0).getId();
                    }
            }
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reparses a date string from one pattern into another in the device's default locale. A
     * string that does not fit fromDatePattern returns null; other exceptions, such as an invalid
     * pattern, are not caught here.
     */
    public static String getFormattedDate(String strDate, String fromDatePattern,
                                          String toDatePattern) {
        String formattedDate = null;
        try {
            SimpleDateFormat fromDateFormat = new SimpleDateFormat(fromDatePattern);
            SimpleDateFormat toDateFormat = new SimpleDateFormat(toDatePattern);
            Date date = fromDateFormat.parse(strDate);
            formattedDate = toDateFormat.format(date);
        } catch (ParseException pe) {
            SteelMintLog.printStackTrace(pe);
        }
        return formattedDate;
    }

    /**
     * method for validate email
     *
     * @param emailStr : the email
     * @return boolean
     */
    public static boolean validateEmail(String emailStr) {
        // find succeeds when any part of the text matches Constants.VALID_EMAIL_ADDRESS_REGEX, so
        // the result depends on whether that pattern is anchored; a null argument throws.
        Matcher matcher = Constants.VALID_EMAIL_ADDRESS_REGEX.matcher(emailStr);
        return matcher.find();
    }
    /**
     * Uses the given view's window when there is one; otherwise the activity's focused view is
     * used, and with no focused view nothing happens. Any exception is logged.
     */
    public static void hideSoftKeyboard(View view, Activity activity) {
        try {
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } else {
                if(activity != null && activity.getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                0);
                    }
                }
            }
        } catch (Exception exp) {
            SteelMintLog.printStackTrace(exp);
        }
    }

    /**
     * Reads the PREF_IS_LOGGED_IN flag, which clearAppData removes; a missing key counts as logged
     * out.
     */
    public static boolean isUserLoggedIn(Context context) {
        return readPrefBoolean(context, "PREF_IS_LOGGED_IN");
    }

    /**
     * Scales by densityDpi / 160, the baseline density: 16 dp on a 480 dpi screen gives 16 × 3 =
     * 48 px. The result is not rounded.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /***
     * convert the input String to Camel case
     * i.e.
     * if the input is : "THIS is an text"
     * output will be : "This Is An Text"
     *
     * @param inputString : Input String
     * @return : Return converted to Camel case
     */
    public static String toCamelCase(String inputString) {
        // trim is used only to detect blank input; the words are split from the untrimmed text.
        // Blank input returns "" before the loop, and null input throws.
        if (inputString.trim().isEmpty()) {
            Log.w("ReferenceWrapper", "toCamelCase: Empty input");
            return "";
        }

        StringBuffer result = new StringBuffer();
        //Split input String to multiple string using " " (space)
        for (String word : inputString.split(" ")) {
            //append space between each word
            result.append(" ");
            // Each piece must be non-empty: a leading space or two spaces in a row produce an
            // empty piece, and charAt(0) then throws StringIndexOutOfBoundsException.
            result.append(Character.toUpperCase(word.charAt(0)));
            if (word.length() > 1) {
                result.append(word.substring(1).toLowerCase());
            }
        }

        //Remove 1st character " " (space)
        return result.deleteCharAt(0).toString();
    }

    /**
     * Strips HTML to plain text, with the compact flag on API 24 and later and the single-argument
     * call before that; String.valueOf drops any styling spans.
     */
    @SuppressWarnings("deprecation")
    public static String getHtmlText(String htmlText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return String.valueOf(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT));

        return String.valueOf(Html.fromHtml(htmlText));
    }


    /**
     * Walks the list in order, starting a fresh result list at every level 1 entry and collecting
     * the entries after it, so only the entries after the last level 1 entry are returned. For
     * levels 1,2,2,1,3 the result holds only the final level 3 entry. An empty input returns null,
     * and the first entry must be level 1 or the add runs on a null list.
     */
    public static List<DBCommodityPrice> getNestedRecyclerView(List<DBCommodityPrice> commoditiesOld) {
        List<DBCommodityPrice> commodities = null;
        for (DBCommodityPrice commodity : commoditiesOld) {

            if (commodity.getLevel() == 1) {
                commodities = new ArrayList<>();
            } else {
                commodities.add(commodity);
            }
        }
        return commodities;
    }

    /**
     * Saves the view's rendering in a public pictures subfolder, named after name or, when that is
     * blank, the current time in milliseconds, with a .jpg extension. A directory that cannot be
     * created returns null; a failed write is only logged, and the file is still scanned and
     * returned.
     */
    public static File saveViewAsBitmap(Context context, View view, String name) {
        File mediaStorageDir = new File((Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)), "OreWatch");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.i("ATG",
                        "Can't create directory to save the image");
                return null;
            }
        }

        //Create a file to save the image
        String path = mediaStorageDir.getPath() + File.separator;
        String imgName;

        imgName = isValidString(name) ? name : System.currentTimeMillis() + "";
        String fName = imgName + ".jpg";
        File file = new File(path + fName);

        Bitmap b = getBitmapFromView(view);
        try {
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
            ostream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }

        scanGallery(context, file.getAbsolutePath());
        return file;
    }

    //create bitmap from view and returns it
    private static Bitmap getBitmapFromView(View view) {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException. The background drawable is drawn first, or plain white when
        // there is none, so areas the view leaves transparent are filled.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    // used for scanning gallery
    private static void scanGallery(Context cntx, String path) {
        // Asks the media scanner to index the file so gallery apps can list it; the completion
        // callback does nothing.
        try {
            MediaScannerConnection.scanFile(cntx, new String[]{path}, null,
                    (path1, uri) -> {

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only DB_TENDERS_COMMODITY_LIST is handled: it returns the tender commodity rows whose
     * parentId equals parent_id, in table order, which is an empty list when none match. Any other
     * key returns null.
     */
    public static List<DBCommodityTenders> getCommodityChildren(String dbReferenceTableName, int parent_id) {
        switch (dbReferenceTableName) {
            case "DB_TENDERS_COMMODITY_LIST":
                List<DBCommodityTenders> commodityTenders = getTendersCommoditiesFromLocalDB();
                List<DBCommodityTenders> tendersList = new ArrayList<>();
                for (DBCommodityTenders comm : commodityTenders) {
                    if (comm.parentId == parent_id) {
                        tendersList.add(comm);
                    }
                }
                return tendersList;
        }
        return null;
    }

    /**
     * Each reference getter here decodes the whole cached reference JSON again on every call and
     * returns one map or list from its data object, or null when no reference record is cached.
     */
    private static LinkedHashMap<String, String> getTradeTypes() {
        LinkedHashMap<String, String> geTradeTypes = null;
        ReferenceDataResponse dataResponse = getReferenceDataFromLocalDb();
        if (dataResponse != null && isValidString(dataResponse.referenceString)) {
            geTradeTypes = new Gson().fromJson(dataResponse.referenceString, ReferenceDataResponse.class).data.tradeType;
        }
        return geTradeTypes;
    }

    /**
     * Turns the trade-type map into filter items numbered from 0 in map order, passing the value
     * and then the key. A missing or empty map gives the single placeholder item from
     * getEmptyFilter instead of null.
     */
    public static List<GenericFilterItem> getTradeTypeFilterList() {
        List<GenericFilterItem> genericFilterItems = null;
        LinkedHashMap<String, String> tradeType = getTradeTypes();
        if (tradeType == null || tradeType.isEmpty()) {
            return getEmptyFilter("Filters not available");
        }
        genericFilterItems = new ArrayList<>();
        int id = 0;
        for (Map.Entry<String, String> entry : tradeType.entrySet()) {
            genericFilterItems.add(new GenericFilterItem(id++, entry.getValue(), entry.getKey()));
        }
        return genericFilterItems;
    }

    /**
     * Gson fills the LinkedHashMap in the order the entries appear in the JSON, so timelines keep
     * the order they were stored in.
     */
    public static LinkedHashMap<String, String> getTimelines() {
        LinkedHashMap<String, String> timelineList = null;
        ReferenceDataResponse referenceDataResponse = getReferenceDataFromLocalDb();
        if (referenceDataResponse != null && isValidString(referenceDataResponse.referenceString)) {
            timelineList = new Gson().fromJson(referenceDataResponse.referenceString, ReferenceDataResponse.class).data.timeLine;
        }
        return timelineList;
    }

    public static HashMap<String, String> getCompanyTypes() {
        HashMap<String, String> companyTypes = null;
        ReferenceDataResponse referenceDataResponse = getReferenceDataFromLocalDb();
        if (referenceDataResponse != null && isValidString(referenceDataResponse.referenceString)) {
            companyTypes = new Gson().fromJson(referenceDataResponse.referenceString, ReferenceDataResponse.class).data.companyType;
        }
        return companyTypes;
    }

    public static List<ReferenceDataResponse.ReferenceData.exploreBookmarks> getExploreBookmark() {
        List<ReferenceDataResponse.ReferenceData.exploreBookmarks> exploreBookmark = null;
        ReferenceDataResponse referenceDataResponse = getReferenceDataFromLocalDb();
        if (referenceDataResponse != null && isValidString(referenceDataResponse.referenceString)) {
            exploreBookmark = new Gson().fromJson(referenceDataResponse.referenceString, ReferenceDataResponse.class).data.exploreBookmarks;
        }
        return exploreBookmark;
    }

    public static List<ReferenceDataResponse.ReferenceData.ExplorePricesOption> getExplorePriceOption() {
        List<ReferenceDataResponse.ReferenceData.ExplorePricesOption> exploreBookmark = null;
        ReferenceDataResponse referenceDataResponse = getReferenceDataFromLocalDb();
        if (referenceDataResponse != null && isValidString(referenceDataResponse.referenceString)) {
            exploreBookmark = new Gson().fromJson(referenceDataResponse.referenceString, ReferenceDataResponse.class).data.ExplorePricesOption;
        }
        return exploreBookmark;
    }



    /**
     * Parses date with oldPattern and prints it with newPattern, each replaced by a default when
     * blank or "null". Any failure, including a null date or text that does not fit the pattern,
     * returns null.
     */
    public static String formatDate(String oldPattern, String newPattern, String date) {
        try {
            String origPattern = isValidString(oldPattern) ? oldPattern : "yyyy-MM-dd HH:mm:SS";
            String distPattern = isValidString(newPattern) ? newPattern : "dd MMM yyyy";

            SimpleDateFormat s = new SimpleDateFormat(origPattern);
            SimpleDateFormat f = new SimpleDateFormat(distPattern);
            return f.format(Objects.requireNonNull(s.parse(date)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as formatDate; only the default input pattern differs.
     */
    public static String formatDateMagazine(String oldPattern, String newPattern, String date) {
        try {
            String origPattern = isValidString(oldPattern) ? oldPattern : "yyyy-MM-dd HH:MM:SS";
            String distPattern = isValidString(newPattern) ? newPattern : "dd MMM yyyy";

            SimpleDateFormat s = new SimpleDateFormat(origPattern);
            SimpleDateFormat f = new SimpleDateFormat(distPattern);
            return f.format(Objects.requireNonNull(s.parse(date)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The default input is day, short month name and year, and the default output is numeric
     * day/month/year; any failure returns null.
     */
    public static String formatDateToDays(String oldPattern, String newPattern, String date) {
        try {
            String origPattern = isValidString(oldPattern) ? oldPattern : "dd MMM yyyy";
            String distPattern = isValidString(newPattern) ? newPattern : "dd/MM/yyyy";

            SimpleDateFormat s = new SimpleDateFormat(origPattern);
            SimpleDateFormat f = new SimpleDateFormat(distPattern);
            return f.format(Objects.requireNonNull(s.parse(date)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a random type 4 UUID in its 36-character text form.
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Converts the millisecond difference, truncating toward zero: 90 minutes asked for in
     * TimeUnit.HOURS gives 1. An end date before the start gives a negative count.
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate, TimeUnit unit) {
        long timeDiff = endDate.getTime() - startDate.getTime();
        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }

    /**
     * Converts ORM records to model objects through JSON: each record is written by a Gson that
     * uses CustomObjectSerializer for String values, then read back as tokenType by a Gson that
     * uses BooleanSerializer for Boolean values. tokenType sets the element type of the result,
     * and a null record list gives an empty list.
     */
    public static <F extends WaveORMRecord, T> List<T> tableToModel(List<F> tableRecords, Type type, Type tokenType) {
        List<T> result = new ArrayList<>();
        if (tableRecords != null) {
            CustomObjectSerializer custom = new CustomObjectSerializer();
            BooleanSerializer boolVal = new BooleanSerializer();
            Gson customGson = new GsonBuilder().registerTypeAdapter(String.class, custom).create();
            Gson booleanCustomGson = new GsonBuilder().registerTypeAdapter(Boolean.class, boolVal).create();
            for (int index = 0; index < tableRecords.size(); index++) {
                T element = booleanCustomGson.fromJson(customGson.toJson(tableRecords.get(index)), tokenType);
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Deletes every entry directly inside the named folder under external storage, then the folder
     * itself. Subfolders are not emptied first, so a folder that contains one is not removed. Each
     * result is only logged.
     */
    public static void deleteUserProfilePicFolder(String folderName) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + folderName);
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (String aChildren : children) {
                    boolean isDeleted = (new File(dir, aChildren)).delete();
                    SteelMintLog.d(g.TAG, "profile_pic delete " + isDeleted);
                }
            }
            boolean isDeleted = dir.delete();
            SteelMintLog.d(g.TAG, "profile_pic delete " + isDeleted);
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * Deletes the file at the Uri's path, so it suits file Uris; a content Uri's path does not
     * name a local file. The outcome is printed to standard output.
     */
    public static void deleteProfilePic(Uri fileUri) {
        File file = new File(fileUri.getPath());
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("file Deleted :" + fileUri.getPath());
            } else {
                System.out.println("file not Deleted :" + fileUri.getPath());
            }
        }
    }

    /**
     * Builds the one-item list used whenever filters are missing: id -1 and the given text, or a
     * default message when that is blank. Callers get a non-empty list either way.
     */
    public static List<GenericFilterItem> getEmptyFilter(String value) {
        List<GenericFilterItem> genericFilterItems = new ArrayList<>();
        GenericFilterItem filterItem;
        filterItem = new GenericFilterItem(-1, isValidString(value) ? value : "No data to show", null, 1, false, 0);
        genericFilterItems.add(filterItem);
        return genericFilterItems;
    }

    /**
     * Puts the text on the clipboard with itemFor as its label and toasts with the same word, e.g.
     * "Link copied to clipboard...". Without a clipboard service nothing is copied and no toast
     * appears.
     */
    public static void copyTextToClipBoard(Context context, String itemFor, String textToCopy) {
        try {
            ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText(itemFor, textToCopy);
            if (myClipboard != null) {
                myClipboard.setPrimaryClip(myClip);
                showToast(context, itemFor + " copied to clipboard...");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "Unable to copy " + itemFor);
        }
    }

    /**
     * Recolours the snackbar background and centres its text, found by the Material snackbar_text
     * id; the cast assumes the snackbar view is a SnackbarLayout.
     */
    public static void setSnackBar(Context context, View view, String data) {
        Snackbar snackbar = Snackbar.make(view, data, Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setBackgroundColor(context.getResources().getColor(R.color.un_rating_color));
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        snackbar.show();
    }

    /**
     * Returns null for null or empty input; other text is parsed in legacy mode and the spans are
     * kept for display.
     */
    public static Spanned fromHtml(String data) {
        Spanned result = null;
        if (data == null || data.isEmpty()) {
            return result;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = Html.fromHtml(data);
            }
            return result;
        }


    }

    /**
     * Returns the stored token only when it is a valid string: the "" from a missing key, a stored
     * "null" and a null context all give null.
     */
    public static String getAccessToken(Context context) {
        String retrievedString = null;

        if (context == null) {
            return retrievedString;
        }

        retrievedString = CommonUtil.readPrefString(context, Constants.ACCESS_TOKEN);

        return isValidString(retrievedString) ? retrievedString : null;
    }

    /**
     * 0 stands for no member id, whether the context is null or the key is missing.
     */
    public static int getMemId(Context context) {

        if (context == null) {
            return 0;
        }
        return CommonUtil.getIntPrefs(context, Constants.MEM_ID);
    }

    /**
     * Turns hex code points into characters: "24" gives "$" and "41,42" gives "AB", each
     * comma-separated part decoded by getSymbol and the results joined. Any part that is not valid
     * hex makes the whole result "", and blank input gives "".
     */
    public static String getCurrencySymbol(String hexCode) {
        try {

            if (isValidString(hexCode) && hexCode.contains(",")) {
                StringBuilder symbol = new StringBuilder();
                String[] hexCodes = hexCode.split(",");
                for (String i : hexCodes) {
                    symbol.append(getSymbol(i));
                }
                return symbol + "";
            } else {
                return getSymbol(hexCode);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }


    private static String getSymbol(String hexCode) {
        if (isValidString(hexCode)) {
            int charCode = Integer.parseInt(hexCode, 16);
            return String.valueOf(Character.toChars(charCode));
        }
        return "";

    }

    /**
     * method for formatting different number value according to INR an d other countries
     *
     * @param context  : the context
     * @param amount   : the amount
     * @return the formatted amount
     */
    public static String formatNumber(Context context, String amount) {
        // Removes commas, whitespace, '$' and the letter 'S' before parsing, then groups digits
        // with the Indian locale when the payment currency is INR and the US locale otherwise.
        // "1,234,567.5" becomes "12,34,567.5" for INR and "1,234,567.5" otherwise, and at most
        // three decimals are kept. Null or unparsable input prints 0 in the same locale.
        try {
            if (amount != null) {
                amount = amount.replaceAll("[,S$\\s]", "");
                double value = Double.parseDouble(amount);

                if (CurrencyUtils.getCurrency("currency_payment").equalsIgnoreCase("INR")) {
                    return NumberFormat.getNumberInstance(new Locale("en", "in")).format(value);
                } else {
                    return NumberFormat.getNumberInstance(new Locale("en", "US")).format(value);
                }
            } else {
                if (CurrencyUtils.getCurrency("currency_payment").equalsIgnoreCase("INR")) {
                    return NumberFormat.getNumberInstance(new Locale("en", "in")).format(0);
                } else {
                    return NumberFormat.getNumberInstance(new Locale("en", "US")).format(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (CurrencyUtils.getCurrency("currency_payment").equalsIgnoreCase("INR")) {
                return NumberFormat.getNumberInstance(new Locale("en", "in")).format(0);
            } else {
                return NumberFormat.getNumberInstance(new Locale("en", "US")).format(0);
            }

        }

    }

    public static String getAppVersion(Context context) {

        String version = "9.9";
        return version;
    }

    public static int getDefaultItemCount() {
        return 5;
    }

    /**
     * Builds share text for an item and starts sharing it. insights, intel and price go out as
     * plain text, firstTxt plus a download line; report, multimedia, magazine and event get a
     * captioned message and are shared as the image loaded from imgUrl, and any other type takes
     * the image path with an empty caption. The caption link ends with the type and id joined by
     * '-', e.g. report and 12 give report-12.
     */
    public static void createBranchLink(Context context, String firstTxt, String secondTxt, String imgUrl, String type, long id) {

        try {
            String newsDetail = "";
            String url = "https://www.orewatch.example/web_app.php?share=" + type + "-" + id;


            boolean sendAsText = true;

            switch (type) {
                case "insights":
                case "intel":
                case "price":
                    newsDetail = firstTxt + "\n";
                    break;

                case "report":
                    newsDetail = "*OreWatch | Reports*\n" +
                            "\n*" + firstTxt + "*\n" +
                            "\n Read here: " + url;
                    sendAsText = false;
                    break;

                case "multimedia":
                    newsDetail = "*OreWatch | Multimedia*" +
                            "\n" +
                            "\n*" + firstTxt + "*" +
                            "\n" +
                            "\n*" + secondTxt + "*" +
                            "\n" +
                            "\n Read here: " + url + "\n\nDownload OreWatch mobile application: https://www.orewatch.example/mobile";
                    sendAsText = false;
                    break;

                case "magazine":
                    String magazineType = "Metal Digest | " + secondTxt + " Edition";
                    newsDetail = "*" + magazineType + "*" +
                            "\n\n*" + firstTxt + "*" +
                            "\n\n Read here: " + url;
                    sendAsText = false;
                    break;

                case "event":
                    newsDetail = "*OreWatch Events: " + firstTxt + "*" +
                            "\n\n" + secondTxt +
                            "\n\n Read here: " + url;
                    sendAsText = false;
                    break;

                default:
                    sendAsText = false;
                    break;
            }
            final String finalNewsDetail = newsDetail;
            if (sendAsText) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, newsDetail + "\n\nDownload OreWatch mobile application: https://www.orewatch.example/mobile");
                context.startActivity(intent);
            } else {
                // The image loads asynchronously; only on success is it saved to a local PNG and
                // offered through a chooser. If loading fails, nothing is shared and no message
                // appears.
                Picasso.get().load(imgUrl).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Each load writes a new file, and its file Uri is passed with read
                        // permission granted to the receiving app.
                        Uri uri = getLocalBitmapUri(bitmap, context);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, finalNewsDetail);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(context, "Something went wrong!");
        }
    }

    /**
     * Receives the finished intent from getShareIntent, at once for text types or later from the
     * image load callback.
     */
    public interface OnIntentPreparedCallback {
        void onIntentPrepared(Intent intent);
    }

    /**
     * Builds the same kinds of messages as createBranchLink but hands the intent to callback
     * instead of starting it. price text is sent without the download line, insights and intel
     * carry firstTxt plus a messaging opt-in block, and the other types take the image path. For
     * image types the callback fires only after the image loads, never if loading fails; a null
     * callback is allowed and receives nothing.
     */
    public static void getShareIntent(Context context, String firstTxt, String secondTxt,
                                      String imgUrl, String type, long id, OnIntentPreparedCallback callback) {

        try {
            String newsDetail = "";
            String url = "https://www.orewatch.example/web_app.php?share=" + type + "-" + id;


            boolean sendAsText = true;
            boolean downloadAppInfoRequired = true;

            String whatsAppInfo = "\n\nTo get important updates from OreWatch on WhatsApp, please " +
                    "save below given number and reply \"ACTIVATE\" by clicking on the link:\n" +
                    "\nhttps://api.whatsapp.com/send?phone=915550123456&text=ACTIVATE\n" +
                    "\nMob: +915550123456";


            switch (type) {
                case "price":
                    newsDetail = firstTxt + "\n";
                    downloadAppInfoRequired = false;
                    break;

                case "insights":
                case "intel":
                    newsDetail = firstTxt + whatsAppInfo;
                    break;

                case "report":
                    newsDetail = "*OreWatch | Reports*\n" +
                            "\n*" + firstTxt + "*\n" +
                            "\n Read here: " + url;
                    sendAsText = false;
                    break;

                case "multimedia":
                    newsDetail = "*OreWatch | Multimedia*" +
                            "\n" +
                            "\n*" + firstTxt + "*" +
                            "\n" +
                            "\n*" + secondTxt + "*" +
                            "\n" +
                            "\n Read here: " + url + "\n\nDownload OreWatch mobile application: https://www.orewatch.example/mobile";
                    sendAsText = false;
                    break;

                case "magazine":
                    String magazineType = "Metal Digest | " + secondTxt + " Edition";
                    newsDetail = "*" + magazineType + "*" +
                            "\n\n*" + firstTxt + "*" +
                            "\n\n Read here: " + url;
                    sendAsText = false;
                    break;

                case "event":
                    newsDetail = "*OreWatch Events: " + firstTxt + "*" +
                            "\n\n" + secondTxt +
                            "\n\n Read here: " + url;
                    sendAsText = false;
                    break;

                default:
                    sendAsText = false;
                    break;
            }
            final String finalNewsDetail = newsDetail;
            if (sendAsText) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // downloadAppInfoRequired is false only for price, so insights and intel get the
                // download line appended.
                intent.putExtra(Intent.EXTRA_TEXT, downloadAppInfoRequired ?
                        newsDetail + "\n\nDownload OreWatch mobile application: https://www.orewatch.example/mobile" : newsDetail);
                if (callback != null) {
                    callback.onIntentPrepared(intent);
                }
            } else {
                Picasso.get().load(imgUrl).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Uri uri = getLocalBitmapUri(bitmap, context);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, finalNewsDetail);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (callback != null) {
                            callback.onIntentPrepared(shareIntent);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(context, "Something went wrong!");
        }
    }

    /**
     * Blocking download and decode of an image. It opens a network connection, so it must run off
     * the main thread, where Android throws and this returns null. Any failure, including
     * undecodable data, returns null.
     */
    private static Bitmap getBitmapFromUrl(String urlString) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as a PNG at quality 90 in the app's own pictures folder under a
     * time-stamped name, so every call makes a new file. Returns a file Uri, or null if writing
     * fails.
     */
    public static Uri getLocalBitmapUri(Bitmap bmp, Context context) {
        Uri bmpUri = null;
        try {
            // Use the external files directory to save the image
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

            // Generate Uri from the file
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Decodes the image behind a Uri through the content resolver, then closes the descriptor. A
     * null context, a missing file or any other error returns null.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(uri, "r");

            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                parcelFileDescriptor.close();
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
        return bitmap;
    }

    public static String isPackageToBeUpgraded() {
        return "";
    }

    /**
     * True only on API 23 and later when write-external-storage is not granted; earlier versions
     * grant it at install time, so false is returned there.
     */
    public static boolean checkIfPermissionNotGIven(Context context) {
        return Build.VERSION.SDK_INT >= 23
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true on every path. When the permission is missing on API 23 or later and a fragment
     * is given, it asks for the permission with request code 100, and the answer arrives in that
     * fragment's onRequestPermissionsResult, not here.
     */
    public static Boolean IsCheckedForDownload(Context mContext, Fragment fragment) {
        if (mContext != null && Build.VERSION.SDK_INT >= 23) {
            if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                if (fragment != null) {
                    fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Enqueues a download of item into the public Downloads folder as folderName plus fileType,
     * e.g. "Report" and ".pdf" give "Report.pdf", with a visible notification and metered and
     * roaming networks allowed. The queue id is saved under PREF_DOWNLOAD_ID in the default
     * preference file. The given intent is started and the toast shown even when the download
     * service is unavailable.
     */
    public static void downloadFile(Context context, Intent intent, String item, String folderName, String fileType) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloading = Uri.parse(item);
        DownloadManager.Request request = new DownloadManager.Request(downloading)
                .setTitle(folderName)
                .setDescription("Downloading " + folderName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setAllowedOverMetered(true)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folderName + fileType)
                .setAllowedOverRoaming(true);

        if (dm != null) {
            long downloadID = dm.enqueue(request);
            SharedPreferences sharedPreferences = context.getSharedPreferences("smartSwapPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("PREF_DOWNLOAD_ID", downloadID);

            editor.apply();
        }
        context.startActivity(intent);

        CommonUtil.showToast(context, "downloading...");
    }

    /**
     * Sets the portfolio flag on the first cached price item whose itemID matches, then replaces
     * the stored price listing with a new record that keeps the old status and holds the updated
     * JSON. A missing record or an empty list leaves the cache unchanged.
     */
    public static void changePortfolio(int itemId, String flag) {
        try {
            PriceListingResponse priceListingResponse = getPriceListingFromLocalDb();
            if (priceListingResponse == null) {
                return;
            }
            Type type = new TypeToken<ArrayList<PriceListData>>() {
            }.getType();
            List<PriceListData> list = new Gson().fromJson(priceListingResponse.priceListData, type);
            if (list == null || list.isEmpty()) {
                return;
            }

            for (PriceListData model : list) {
                if (model.itemID == itemId) {
                    model.setIsAddedToPortfolio(flag);
                    break;
                }
            }
            // The replacement is built before the old rows are deleted so the status can be copied
            // from the loaded record; deleteAll removes every price listing row, and update then
            // stores the single new one.
            PriceListingResponse priceListingResponseTemp = new PriceListingResponse();
            priceListingResponseTemp.setStatus(priceListingResponse.status);
            priceListingResponse.deleteAll();
            priceListingResponseTemp.setPriceListData(new Gson().toJson(list));
            priceListingResponseTemp.update();

        } catch (WaveORMException e) {
            e.printStackTrace();

        }
    }

    /**
     * Starts a DownloadTask that saves url as toFileName, with the dialog handed to the task for
     * progress. Cancelling the dialog cancels the task.
     */
    public static void downloadFile(Context context, String url, String toFileName) {

        final ProgressDialog mProgressDialog = new ProgressDialog(context);

        mProgressDialog.setMessage("Downloading...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);


        // execute this when the downloader must be fired
        final DownloadTask downloadTask = new DownloadTask(context, mProgressDialog, toFileName);
        downloadTask.execute(url);

        // Registered after execute; cancel(true) allows the running background work to be
        // interrupted.
        mProgressDialog.setOnCancelListener(dialog -> downloadTask.cancel(true));

    }

    /**
     * Inserts the bitmap into the device's image gallery with the title "Title" and returns the
     * location string the media store gives back, parsed as a Uri.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Compresses to JPEG at quality 60 and returns the bytes as Base64 with the DEFAULT flag,
     * which breaks lines every 76 characters. As a side effect the bitmap is also inserted into
     * the device gallery.
     */
    public static String EncodeImage(Context context,Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] imageBytes = baos.toByteArray();
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bm, "Title", null);
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Returns a deep link into the installed app named by the hard-coded package: a web-modal link
     * wrapping url when its version code is at least the threshold, else a page link built from
     * pageID. If that app is not installed, url is returned unchanged.
     */
    public static String getFacebookPageURL(Context context, String url, String pageID) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + url;
            } else {
                return "fb://page/" + pageID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return url;
        }
    }

    /**
     * Builds a ParameterizedType by hand so Gson can decode a generic type chosen at runtime:
     * getType(List.class, Region.class) stands for List<Region>. Only one type argument is
     * supported, and there is no owner type.
     */
    public static Type getType(final Class<?> rawClass, final Class<?> parameter) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{parameter};
            }

            @Override
            public Type getRawType() {
                return rawClass;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

    /**
     * Picks a display pattern by assessment type, matched ignoring case: Daily shows day, month
     * name and year; Weekly and Biweekly show the week-of-year number and year; Monthly shows
     * month name and year. Any other value keeps the daily pattern, and null throws.
     */
    public static SimpleDateFormat getDisplayableDateFormat(String assessmentType) {

        String datePattern = "d MMM yyyy";

        if (assessmentType.equalsIgnoreCase(ASSESSMENT_DAILY)) {
            datePattern = "d MMM yyyy";
        } else if (assessmentType.equalsIgnoreCase(ASSESSMENT_WEEKLY)
                || assessmentType.equalsIgnoreCase(ASSESSMENT_BI_WEEKLY)) {
            // w is the week of the year as the default locale counts it, so the same date can get
            // a different number under other week rules.
            datePattern = "'Week' w, yyyy";
        } else if (assessmentType.equalsIgnoreCase(ASSESSMENT_MONTHLY)) {
            datePattern = "MMM yyyy";
        }

        return new SimpleDateFormat(datePattern, Locale.getDefault());
    }

    /**
     * Null-safe emptiness check, used by the recent-item updaters before reading the first row.
     */
    public static boolean isNonEmptyCollection(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * Keeps only the text between the first '(' and the last ')' when both are present, then
     * lowercases each word and prefixes it with '_'. "Price (Hot Rolled Coil)" gives
     * "_hot_rolled_coil", leading underscore included. Blank input gives "".
     */
    public static String toSnakeCase(String input) {

        if(!isValidString(input)) {
            return "";
        }

        if(input.contains("(") && input.contains(")")) {
            input = input.substring(input.indexOf('(')+1, input.lastIndexOf(')'));
        }
        StringBuilder result = new StringBuilder();
        //Split input String to multiple string using " " (space)
        for (String word : input.split(" ")) {
            // Empty pieces from repeated spaces are skipped, so "a  b" gives "_a_b".
            if (word.trim().isEmpty()) {
                continue;
            }
            result.append("_");
            result.append(word.toLowerCase());
        }
        return result.toString();
    }

    /**
     * Time spans a price graph can show; getLableFormat picks axis label patterns from them.
     */
    public enum GraphRange {WEEKLY, ONE_MONTH, THREE_MONTH, SIX_MONTH, ONE_YEAR, TWO_YEAR, YTD, ALL}


    /**
     * Assessment type names; every comparison against them in this class ignores case.
     */
    public static final String ASSESSMENT_BI_WEEKLY = "Biweekly";

    public static final String ASSESSMENT_DAILY = "Daily";

    public static final String ASSESSMENT_WEEKLY = "Weekly";

    public static final String ASSESSMENT_MONTHLY = "Monthly";
    /**
     * Reads a whole asset as UTF-8 text, with the buffer sized from available() and filled by a
     * single read. Returns null if the asset cannot be opened or read.
     */
    public static String getJsonFromAssets(Context context, String fileName) {
        try {
            InputStream stream = context.getAssets().open(fileName);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * Looks a drawable up by resource name in this package. An unknown name gets id 0 from
     * getIdentifier, which passes the -1 test; getDrawable then throws
     * Resources.NotFoundException, caught below, so null is still the result.
     */
    public static Drawable getDrawableByName(Context context, String name) {
        try {
            int resourceId = getResourceIdByName(context, name);
            if (resourceId != -1) {
                return ResourcesCompat.getDrawable(context.getResources(), resourceId, null);
            }
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }

        return null;
    }

    /**
     * Returns -1 for a null context or a blank name; otherwise the drawable id, or 0 when no
     * drawable has that name.
     */
    public static int getResourceIdByName(Context context, String name) {
        if (context != null && isValidString(name)) {
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return -1;
    }


    /**
     * method for getting the graph label format based on the
     * assessment type and graph range
     *
     * @param assessmentType assessment type
     * @param graphRange     time frame range
     * @return date format
     */
    public static SimpleDateFormat getLableFormat(String assessmentType, GraphRange graphRange) {

        // Every GraphRange constant has a case, so default matters only if a constant is added.
        // Short ranges label day and month; SIX_MONTH uses month and two-digit year for weekly and
        // biweekly data; one and two years use that form except for monthly data, which keeps day
        // and month; ALL always uses month and year.
        String datePattern;

        switch (graphRange) {

            case WEEKLY:
            case ONE_MONTH:
            case THREE_MONTH:
            case YTD:
                datePattern = "d MMM";
                break;
            case SIX_MONTH:
                if (assessmentType.equalsIgnoreCase(ASSESSMENT_WEEKLY)
                        || assessmentType.equalsIgnoreCase(ASSESSMENT_BI_WEEKLY)) {
                    // Two single quotes print one apostrophe, so the label is the short month, an
                    // apostrophe and a two-digit year.
                    datePattern = "MMM ''yy";
                } else
                    datePattern = "d MMM";
                break;

            case ONE_YEAR:
            case TWO_YEAR:
                if (assessmentType.equalsIgnoreCase(ASSESSMENT_MONTHLY)) {
                    datePattern = "d MMM";
                } else
                    datePattern = "MMM ''yy";
                break;
            case ALL:
                datePattern = "MMM ''yy";

                break;

            default:
                datePattern = "d MMM yyyy";

        }
        return new SimpleDateFormat(datePattern, Locale.getDefault());
    }


    /**
     * Inserts a space at three kinds of boundary: before a capital that starts a word after other
     * capitals, between a non-capital and a capital, and between a letter and a non-letter.
     * "spotPriceHRC2" becomes "spot Price HRC 2". Blank input gives "".
     */
    private static String splitCamelCase(String s) {
        if (isValidString(s)) {
            return s.replaceAll(
                    String.format("%s|%s|%s",
                            "(?<=[A-Z])(?=[A-Z][a-z])",
                            "(?<=[^A-Z])(?=[A-Z])",
                            "(?<=[A-Za-z])(?=[^A-Za-z])"
                    ),
                    " "
            );
        }
        return "";
    }

    /**
     * Splits camel case and then capitalises each word: "spotPriceHRC2" gives "Spot Price Hrc 2",
     * since toCamelCase lowercases the rest of every word.
     */
    public static String camelToTitleCase(String text) {
        String camel = splitCamelCase(text);
        if (isValidString(camel)) {
            return toCamelCase(camel);
        }
        return "";
    }


    /**
     * Returns a lowercase two-letter country code from the SIM, or from the network when the SIM
     * gives none and the phone is not CDMA; otherwise, or on any error, returns "".
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the price currency filter: a header item with id 0 named "Currency", then one item
     * per cached currency with ids from 1. An item is selected when its code equals, ignoring
     * case, the value CurrencyUtils stores under type, and the header is selected when that value
     * is "Currency". With USD and INR cached the ids are 0 Currency, 1 USD, 2 INR. Missing or
     * empty data gives the placeholder filter.
     */
    public static List<GenericFilterItem> getPriceCurrencyFilters(String type) {
        CurrencyConvertor currencyConvertorResponse = CommonUtil.getCurrencyListFromLocalDB();
        String selectedCurrencyFilter = CurrencyUtils.getCurrency(type);
        if (currencyConvertorResponse != null) {
            Type currenyType = new TypeToken<ArrayList<Currency>>() {
            }.getType();
            List<Currency> currencyList = new Gson().fromJson(currencyConvertorResponse.getPricesString(), currenyType);
            if (currencyList != null && !currencyList.isEmpty()) {
                List<GenericFilterItem> genericFilterItems = new ArrayList<>();

                GenericFilterItem header = new GenericFilterItem(0, "Currency");
                header.setSelected(selectedCurrencyFilter.equalsIgnoreCase("Currency"));
                genericFilterItems.add(header);
                int count = 1;
                for (Currency currency : currencyList) {
                    GenericFilterItem genericFilterItem = new GenericFilterItem(count, currency.code);
                    genericFilterItem.setSelected(selectedCurrencyFilter.equalsIgnoreCase(currency.code));
                    genericFilterItems.add(genericFilterItem);
                    count++;
                }

                return genericFilterItems;
            }
        }
        return getEmptyFilter("Filters not available");
    }


    /**
     * Lists package currencies with ids from 0. When isMajor is true only INR and USD are kept and
     * ids count only kept items, so the list is empty if neither is cached; the placeholder is
     * returned only when the cache itself is missing or empty. The item whose code equals
     * selectedCurrency, ignoring case, is selected.
     */
    public static List<GenericFilterItem> getPackageCurrencyFilters(String selectedCurrency, boolean isMajor) {
        CurrencyConvertor currencyConvertorResponse = CommonUtil.getCurrencyListFromLocalDB();

        if (currencyConvertorResponse != null) {
            Type currenyType = new TypeToken<ArrayList<Currency>>() {
            }.getType();
            List<Currency> currencyList = new Gson().fromJson(currencyConvertorResponse.getPackagesString(), currenyType);
            if (currencyList != null && !currencyList.isEmpty()) {
                List<GenericFilterItem> genericFilterItems = new ArrayList<>();
                int count = 0;
                for (Currency currency : currencyList) {

                    if (currency.code.equalsIgnoreCase("INR")
                            || currency.code.equalsIgnoreCase("USD") || !isMajor) {
                        GenericFilterItem genericFilterItem = new GenericFilterItem(count, currency.code);
                        genericFilterItem.setSelected(currency.code.equalsIgnoreCase(selectedCurrency));
                        genericFilterItems.add(genericFilterItem);
                        count++;
                    }
                }

                return genericFilterItems;
            }
        }
        return getEmptyFilter("Filters not available");
    }

    /**
     * Converts a filter tree to category items recursively, depth first, keeping order; each node
     * must be a GenericFilterItem, as it is cast without a check. A null or empty list gives an
     * empty list, and a leaf gets null sub-categories.
     */
    public static List<IndiaPriceCategoryItem> getPriceCategoryList(List<? extends RecyclerViewItem> children) {
        List<IndiaPriceCategoryItem> indiaPriceCategoryItems = new ArrayList<>();
        if (children == null || children.isEmpty()) {
            return indiaPriceCategoryItems;
        }

        for(RecyclerViewItem child : children) {
            List<IndiaPriceCategoryItem> subCategories = null;
            if(child.hasChildren()) {
                subCategories = getPriceCategoryList(child.getChildren());
            }
            GenericFilterItem item = (GenericFilterItem) child;
            indiaPriceCategoryItems.add(new IndiaPriceCategoryItem(item.getId(), item.getName(), "", subCategories));
        }
        return indiaPriceCategoryItems;
    }

    /**
     * Builds the nested filter tree from flat rows, then stamps every node with the name of its
     * level 1 ancestor as its root item. A null or empty input gives the placeholder filter.
     */
    public static List<GenericFilterItem> getFilterList(List<? extends WaveORMRecord> records) {

        if (records == null || records.isEmpty()) {
            return getEmptyFilter("Filters not available");
        }


        List<GenericFilterItem> genericFilterItems = getFilterHierarchy(records.iterator());

        for (GenericFilterItem genericFilterItem : genericFilterItems) {
            genericFilterItem.setRootItem(genericFilterItem.getName());
            setRoot(genericFilterItem.getChildren(), genericFilterItem.getName());

        }
        return genericFilterItems;
    }

    /**
     * Recursively copies rootItem to every descendant of the given children; a null or empty list
     * ends that branch.
     */
    private static void setRoot(List children, String rootItem) {
        if (children == null || children.isEmpty()) {
            return;
        }

        for (GenericFilterItem genericFilterItem : (List<GenericFilterItem>) children) {
            genericFilterItem.setRootItem(rootItem);
            setRoot(genericFilterItem.getChildren(), rootItem);
        }
    }

    /**
     * Rebuilds a tree from rows in parent-first order, reading each row's level as its depth. A
     * level 1 row becomes a top item; a deeper row is attached to the latest top item, and
     * getSubItems then consumes the rest of that subtree and hands back the first row that belongs
     * higher up. The first row must be level 1, since a deeper one looks for a parent in an empty
     * list, and rows with a level below 1 are dropped.
     */
    public static List<GenericFilterItem> getFilterHierarchy(Iterator<? extends WaveORMRecord> recurserRecordIterator) {

        List<GenericFilterItem> level1Items = new ArrayList<>();
        while (recurserRecordIterator.hasNext()) {
            GenericFilterItem currentItem = GenericFilterItem.fromRecord(recurserRecordIterator.next());

            if (currentItem.getLevel() == 1) {
                level1Items.add(currentItem);
            } else if (currentItem.getLevel() > 1) {
                GenericFilterItem parent = level1Items.get(level1Items.size() - 1);
                if (parent.getChildren() == null) {
                    ArrayList<RecyclerViewItem> children = new ArrayList<>();
                    children.add(currentItem);
                    parent.addChildren(children);
                } else {
                    parent.getChildren().add(currentItem);
                }

                // For levels A1, B2, C3, D2, E1 with consistent parent ids: B joins A here,
                // getSubItems puts C under B, adds D beside B and returns E, which is added below
                // as the next top item. The result is A{B{C}, D}, then E.
                GenericFilterItem sibling = getSubItems(recurserRecordIterator, currentItem, parent.getChildren());
                if (sibling != null) {
                    level1Items.add(sibling);
                }
            }
        }
        return level1Items;
    }

    /**
     * Consumes rows below parent: a row at parent's level is added to parentHierarchy as a
     * sibling, a deeper row is attached to the last sibling and handled by a recursive call, and
     * the first shallower row is returned to the caller after being read. Returns null when the
     * rows run out.
     */
    private static GenericFilterItem getSubItems(Iterator<? extends WaveORMRecord> recurserRecordIterator, GenericFilterItem parent, List<RecyclerViewItem> parentHierarchy) {
        while (recurserRecordIterator.hasNext()) {
            GenericFilterItem currentItem = GenericFilterItem.fromRecord(recurserRecordIterator.next());

            if (currentItem.getLevel() == parent.getLevel()) {
                parentHierarchy.add(currentItem);
            } else if (currentItem.getLevel() <= parent.getLevel()) {
                return currentItem;
            } else {
                GenericFilterItem parentItem = (GenericFilterItem) parentHierarchy.get(parentHierarchy.size() - 1);
                if (parentItem.getChildren() == null) {
                    ArrayList<RecyclerViewItem> children = new ArrayList<>();
                    children.add(currentItem);
                    parentItem.addChildren(children);
                } else {
                    parentItem.getChildren().add(currentItem);
                }

                GenericFilterItem anotherSibling = getSubItems(recurserRecordIterator, currentItem, parentItem.getChildren());
                if (anotherSibling != null) {
                    // A row handed back from deeper down is kept as a sibling here only when it
                    // shares parent's parentId; otherwise it belongs further up and is passed on.
                    if (anotherSibling.getParentId() != parent.getParentId()) {
                        return anotherSibling;
                    } else {
                        parentHierarchy.add(anotherSibling);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the platform's ANDROID_ID string; the annotation silences the lint warning about
     * reading hardware identifiers.
     */
    @SuppressLint("HardwareIds")
    static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reports a device IP: the first non-loopback interface address when a mobile network is
     * connected, else the Wi-Fi IPv4 address when Wi-Fi is connected, else "". Connection state
     * comes from getAllNetworkInfo, matched by type name.
     */
    public static String  networkDetect(Context context) {
        boolean WIFI = false;
        boolean MOBILE = false;
        String mobileIPInfo = "";
        String wifiIPInfo = "";

        ConnectivityManager connectivityManager;
        NetworkInfo[] networkInfo;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    WIFI = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    MOBILE = true;
        }
        if (WIFI) {
            wifiIPInfo = GetDeviceipWiFiData(context);
        }
        if (MOBILE) {
            mobileIPInfo = GetDeviceipMobileData();
        }
        // a connected mobile network takes precedence over wifi
        if (MOBILE) {
            return mobileIPInfo;
        } else {
            return wifiIPInfo;
        }
    }

    /**
     * Returns the first non-loopback address of any interface in enumeration order, which may
     * belong to any interface and may be IPv6; null when none is found or the lookup fails.
     */
    private static String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }

    /**
     * Formats the int address from the Wi-Fi connection info as dotted IPv4 text; the deprecated
     * formatter handles only IPv4.
     */
    private static String GetDeviceipWiFiData(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        @SuppressWarnings("deprecation")
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        return ip;
    }



    /**
     * Unlike isValidEmail and isValidPhone, these two skip the blank check, so null throws and an
     * empty string simply fails to match.
     */
    public static boolean checkValidationEmail(String emailID) {
        return Patterns.EMAIL_ADDRESS.matcher(emailID).matches();
    }

    public static boolean checkValidationPhone(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Marks every notification row with this itemID as viewed through one raw UPDATE, with the id
     * quoted by sqlEscapeString. Blank or "null" input does nothing.
     */
    public static void updateNotificationCount(String itemId) {
        try {
           if (!CommonUtil.isValidString(itemId)) {
                return;
            }
            NotificationTable notificationTable = new NotificationTable();
            String query = "UPDATE tbl_notification_count SET userViewed = " + 1 + " WHERE  itemID="
                    + DatabaseUtils.sqlEscapeString(itemId);
            notificationTable.executeRawQuery(new String[]{query});
        } catch (
                WaveORMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the global TRY_DEMO_PACKAGE flag to 1 or 0 before opening TryDemoActivity.
     */
    public static void goToTryDemoActivity(Context context, Boolean show){
        if(show){
            Constants.TRY_DEMO_PACKAGE = 1;
        } else
        Constants.TRY_DEMO_PACKAGE = 0;
        Intent intent = new Intent(context, TryDemoActivity.class);
        context.startActivity(intent);
    }
}
