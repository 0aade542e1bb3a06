/*
 * Stores one server response in the local ORM-backed database on a background thread, picking the
 * target table by a string key. The constructor records the key and the payload. doInBackground
 * switches on the key, casts the payload to the matching model type, deletes the record already
 * stored (found through a CommonUtil getter), flattens list or nested fields into JSON strings
 * with Gson, and calls update() on the payload. Two keys instead rewrite the recent-prices and
 * recent-forex tables with raw SQL: they either sync the table to a full list or add one entry and
 * trim the oldest. A WaveORMException is printed and swallowed, but an unknown key or a payload of
 * the wrong type throws out of the background method.
 */
package mint.steel.com.steelmint.task;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.belrolio.Custom.WaveORMException;

import java.util.List;

import mint.steel.com.steelmint.databases.DBReferenceHome;
import mint.steel.com.steelmint.databases.DBReferenceInsight;
import mint.steel.com.steelmint.databases.DBReferencePrice;
import mint.steel.com.steelmint.databases.DBReferenceReport;
import mint.steel.com.steelmint.databases.DBReferenceTenders;
import mint.steel.com.steelmint.databases.DBTenderFilter;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.model.AdvertisementModel;
import mint.steel.com.steelmint.model.AlertListingModel;
import mint.steel.com.steelmint.model.AppIndex;
import mint.steel.com.steelmint.model.CompareMappingDataResponse;
import mint.steel.com.steelmint.model.CurrencyConvertor;
import mint.steel.com.steelmint.model.CurrencyModel;
import mint.steel.com.steelmint.model.EventsResponseModel;
import mint.steel.com.steelmint.model.FAQResponse;
import mint.steel.com.steelmint.model.GetPreferencesResponse;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.model.ListSavedComparisonResponse;
import mint.steel.com.steelmint.model.LoginResponse;
import mint.steel.com.steelmint.model.MagazineResponse;
import mint.steel.com.steelmint.model.PersonalDetailsResponse;
import mint.steel.com.steelmint.model.PhotoStoriesResponse;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PriceSectionWiseFilterResponse;
import mint.steel.com.steelmint.model.ReferenceDataResponse;
import mint.steel.com.steelmint.model.ReportListingModel;
import mint.steel.com.steelmint.model.SubscriptionResponse;
import mint.steel.com.steelmint.model.TableRecentForex;
import mint.steel.com.steelmint.model.TableRecentPrices;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.model.TendersCollectionResponse;
import mint.steel.com.steelmint.model.TendersCountResponse;
import mint.steel.com.steelmint.model.TrendingDetailsModel;
import mint.steel.com.steelmint.model.TrendingListingResponse;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.SteelMintLog;

/**
 * A single-use AsyncTask with no input, progress or result types: everything it needs comes
 * through the constructor, and the work happens in doInBackground.
 */
public class StoreToLocalDBTask extends AsyncTask<Void, Void, Void> {
    /**
     * Selects the switch branch in doInBackground. It must equal one of the case labels exactly,
     * or the task throws IllegalStateException instead of writing anything.
     */
    private String key;
    /**
     * Payload whose runtime type must match the key: a model instance for most keys, a
     * LoginResponse for DB_USER, any object for DB_REFERENCE (only its toString is used), and
     * either a list or a single item for the two recent-history keys.
     */
    private Object object;

    /**
     * Only stores the arguments and does no validation, so a mismatch between key and object
     * surfaces later as a ClassCastException on the background thread.
     */
    public StoreToLocalDBTask(String key, Object object) {
        this.key = key;
        this.object = object;
    }

    // Escapes single quotes so the value can sit inside a quoted SQL literal.
    private static String sqlValue(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns null because the result type is Void. Callers learn of success only through the
     * stored data, since failures are logged or thrown rather than reported back.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        // Only WaveORMException is caught here. A ClassCastException from a wrong payload or the
        // IllegalStateException from the default branch leaves doInBackground uncaught.
        try {
            // A start marker with a timestamp; it pairs with the END log after the switch to time
            // each write.
            SteelMintLog.d("INSERT TO " + key + " Start", CommonUtil.getTime());
            switch (key) {
                // Reference branches follow one pattern: remove the stored record, serialise the
                // commodity and region lists into their string columns, save the payload, then
                // push the lists into CommonUtil's local copies.
                case "DB_REFERENCE_HOME":
                    DBReferenceHome homeReferenceFromLocalDB = CommonUtil.getHomeReferenceFromLocalDB();
                    // When nothing is stored yet, the getter returns null and the delete is
                    // skipped; the new object is still saved.
                    if (homeReferenceFromLocalDB != null) {
                        homeReferenceFromLocalDB.deleteAll();
                    }
                    DBReferenceHome homeObject = (DBReferenceHome) this.object;
                    // The lists are turned into JSON strings before update(), so the stored row
                    // carries them in text columns that can be read back and parsed later.
                    homeObject.setCommodityListString(new Gson().toJson(homeObject.getCommodity()));
                    homeObject.setRegionListString(new Gson().toJson(homeObject.getRegion()));
                    homeObject.update();
                    // These save calls come after update() and are given the whole object, whose
                    // string fields were filled just above.
                    CommonUtil.saveHomeCommoditiesLocally(homeObject);
                    CommonUtil.saveHomeRegionsLocally(homeObject);

                    break;

                case "DB_REFERENCE_INSIGHT":
                    DBReferenceInsight insightReferenceFromLocalDB = CommonUtil.getInsightReferenceFromLocalDB();
                    if (insightReferenceFromLocalDB != null) {
                        insightReferenceFromLocalDB.deleteAll();
                    }
                    DBReferenceInsight insightObject = (DBReferenceInsight) object;
                    insightObject.setCommodityListString(new Gson().toJson(insightObject.getCommodity()));
                    insightObject.setRegionListString(new Gson().toJson(insightObject.getRegion()));
                    insightObject.update();
                    CommonUtil.saveInsightCommoditiesLocally(insightObject);
                    CommonUtil.saveInsightRegionsLocally(insightObject);


                    break;

                // Unlike the other reference branches, this one passes the already serialised JSON
                // strings to CommonUtil instead of the model, and it saves regions before
                // commodities.
                case "DB_REFERENCE_TENDERS":
                    DBReferenceTenders tendersReferenceFromLocalDB = CommonUtil.getTendersReferenceFromLocalDB();
                    if (tendersReferenceFromLocalDB != null) {
                        tendersReferenceFromLocalDB.deleteAll();
                    }
                    DBReferenceTenders object1 = (DBReferenceTenders) object;
                    object1.setCommodityListString(new Gson().toJson(object1.getCommodity()));
                    object1.setRegionListString(new Gson().toJson(object1.getRegion()));
                    object1.update();
                    CommonUtil.saveTendersRegionsLocally(object1.getRegionListString());
                    CommonUtil.saveTendersCommoditiesLocally(object1.getCommodityListString());

                    break;

                case "DB_REFERENCE_PRICE":
                    DBReferencePrice priceReferenceFromLocalDB = CommonUtil.getPriceReferenceFromLocalDB();
                    if (priceReferenceFromLocalDB != null) {
                        priceReferenceFromLocalDB.deleteAll();
                    }
                    DBReferencePrice object2 = (DBReferencePrice) object;
                    object2.setCommodityListString(new Gson().toJson(object2.getCommodity()));
                    object2.setRegionListString(new Gson().toJson(object2.getRegion()));
                    object2.update();
                    CommonUtil.savePriceCommoditiesLocally(object2);
                    CommonUtil.savePriceRegionsLocally(object2);

                    break;

                case "DB_REFERENCE_REPORT":
                    DBReferenceReport reportReferenceFromLocalDB = CommonUtil.getReportReferenceFromLocalDB();
                    if (reportReferenceFromLocalDB != null) {
                        reportReferenceFromLocalDB.deleteAll();
                    }
                    DBReferenceReport object3 = (DBReferenceReport) object;
                    object3.setCommodityListString(new Gson().toJson(object3.getCommodity()));
                    object3.setRegionListString(new Gson().toJson(object3.getRegion()));
                    object3.update();
                    CommonUtil.saveReportCommoditiesLocally(object3);
                    CommonUtil.saveReportRegionsLocally(object3);

                    break;

                // Same delete-then-save pattern, but the commodity list goes into the index string
                // column and no local CommonUtil copy is made.
                case "DB_APP_INDEX":
                    AppIndex appIndexFromLocalDB = CommonUtil.getAppIndexFromLocalDB();
                    if (appIndexFromLocalDB != null) {
                        appIndexFromLocalDB.deleteAll();
                    }
                    AppIndex object4 = (AppIndex) object;
                    object4.setIndexString(new Gson().toJson(object4.getCommodity()));
                    object4.setRegionString(new Gson().toJson(object4.getRegion()));
                    object4.update();

                    break;

                // The packages and prices fields are read directly and serialised into their
                // string columns before the object is saved.
                case "DB_CURRENCY":
                    CurrencyConvertor currencyListFromLocalDB = CommonUtil.getCurrencyListFromLocalDB();
                    if (currencyListFromLocalDB != null) {
                        currencyListFromLocalDB.deleteAll();
                    }
                    CurrencyConvertor object5 = (CurrencyConvertor) object;
                    object5.setPackagesString(new Gson().toJson(object5.packages));
                    object5.setPricesString(new Gson().toJson(object5.prices));
                    object5.update();

                    break;

                // Unlike the other branches, this one keeps the instance it fetched. After
                // deleteAll it reuses that same object, and it creates a new empty
                // ReferenceDataResponse only when nothing was stored.
                case "DB_REFERENCE":
                    ReferenceDataResponse referenceDataFromLocalDb = CommonUtil.getReferenceDataFromLocalDb();
                    if (referenceDataFromLocalDb != null) {
                        referenceDataFromLocalDb.deleteAll();
                    } else {
                        referenceDataFromLocalDb = new ReferenceDataResponse();
                    }
                    // The payload is stored through its toString(), so for a JSON object the raw
                    // text is saved as one string and it need not be a ReferenceDataResponse.
                    referenceDataFromLocalDb.setReferenceString(object.toString());
                    referenceDataFromLocalDb.update();

                    break;


                // The listing branches below all follow one pattern: drop the old record,
                // serialise the data collection into a string field, then call update() on the
                // payload.
                case "DB_PRICE_LIST":
                    PriceListingResponse priceListingFromLocalDb = CommonUtil.getPriceListingFromLocalDb();
                    if (priceListingFromLocalDb != null) {
                        priceListingFromLocalDb.deleteAll();
                    }
                    PriceListingResponse priceListingResponse = (PriceListingResponse) object;
                    priceListingResponse.setPriceListData(new Gson().toJson(priceListingResponse.getData()));
                    priceListingResponse.update();

                    break;
                // The section-wise filter listing is cached separately from the plain price list,
                // in its own field, which is filled from the public data field.
                case "DB_PRICE_FILTER_LISTING":
                    PriceSectionWiseFilterResponse priceSectionWiseSpotPricesFromLocalDb = CommonUtil.getPriceSectionWiseSpotPricesFromLocalDb();
                    if (priceSectionWiseSpotPricesFromLocalDb != null) {
                        priceSectionWiseSpotPricesFromLocalDb.deleteAll();
                    }
                    PriceSectionWiseFilterResponse filterResponse = (PriceSectionWiseFilterResponse) object;
                    filterResponse.setPriceListData(new Gson().toJson(filterResponse.data));
                    filterResponse.update();
                    break;
                // This branch has two modes chosen by the payload type: a list syncs the whole
                // table, and a single PriceListData adds one recent entry.
                case "DB_RECENT_PRICES":
                    if (!(object instanceof PriceListData)) {
                        // An unchecked cast. Any payload that is not a PriceListData is assumed to
                        // be a list of them, so a different type fails here or while iterating.
                        List<PriceListData> list= (List<PriceListData>) object;
                        TableRecentPrices recentPrices = new TableRecentPrices();
                        // When the list is empty, no statement runs, so an empty response leaves
                        // the table untouched instead of clearing it.
                        if (CommonUtil.isNonEmptyCollection(list)) {
                            // Collects the composite ids for the closing NOT IN clause. With items
                            // (7, spot) and (9, spot) it ends up as " ( '7_spot', '9_spot' ) ".
                            StringBuilder itemIds = new StringBuilder();
                            itemIds.append(" ( ");
                            // One slot per item for its UPDATE and one extra slot for the final
                            // DELETE, so the array is exactly full.
                            String[] queries = new String[list.size()+1];
                            int i = 0;
                            for (PriceListData priceData : list) {
                                StringBuilder queryBuilder = new StringBuilder();
                                // Each row's id is itemID and priceType joined by an underscore.
                                // UPDATE changes only rows that already exist, so items not yet in
                                // the table are not inserted by this sync.
                                queryBuilder.append("UPDATE tbl_recent_prices SET ")
                                        .append("price='").append(sqlValue(priceData.price)).append("', ")
                                        .append("changeInPrice='").append(sqlValue(priceData.changeInPrice)).append("', ")
                                        .append("changeInPricePercentage='").append(sqlValue(priceData.changeInPricePercentage)).append("', ")
                                        .append("isAddedToPortfolio='").append(sqlValue(priceData.isAddedToPortfolio)).append("', ")
                                        .append("isSetAlert='").append(sqlValue(priceData.isSetAlert)).append("', ")
                                        .append("details='").append(sqlValue(new Gson().toJson(priceData.details))).append("', ")
                                        .append("methodologyUrl='").append(sqlValue(priceData.methodologyUrl)).append("', ")
                                        .append("currency='").append(sqlValue(new Gson().toJson(priceData.currency))).append("', ")
                                        .append("rationale='").append(sqlValue(priceData.rationale)).append("'")
                                        .append(" WHERE id='").append(sqlValue(priceData.itemID)).append("_").append(sqlValue(priceData.priceType)).append("'");
                                Log.d("Query", queryBuilder.toString());
                                // The post-increment makes i the number of items handled so far,
                                // and the separator check on the next lines relies on that.
                                queries[i++] = queryBuilder.toString();
                                // The id is quoted the same way as in the WHERE clause above, so
                                // the NOT IN list matches the rows just updated.
                                itemIds.append("'").append(sqlValue(priceData.itemID)).append("_").append(sqlValue(priceData.priceType)).append("'");
                                // After the last item, i equals list.size(). For a 2-item list,
                                // the first pass appends ", " and the second appends " ) ", which
                                // closes the parenthesis opened above.
                                itemIds.append(i < list.size() ? ", " : " ) ");
                            }
                            // Rows whose id is not in the incoming list are removed, so after the
                            // batch the table holds only items present in the response.
                            StringBuilder queryBuilder = new StringBuilder();
                            queryBuilder.append("DELETE FROM tbl_recent_prices WHERE ")
                                    .append("id NOT IN").append(itemIds);
                            Log.d("Query", queryBuilder.toString());
                            queries[i++] = queryBuilder.toString();
                            // The update statements come first and the delete comes last, all
                            // passed in one array to executeRawQuery on a fresh TableRecentPrices,
                            // which is used only to issue the SQL.
                            recentPrices.executeRawQuery(queries);
                        }
                    } else {
                        // A single item becomes a row stamped with the current time in
                        // milliseconds; the timestamp is what the trimming query below uses to
                        // find the oldest row.
                        TableRecentPrices recentPrices = TableRecentPrices.fromPriceListData((PriceListData) object, System.currentTimeMillis());
                        recentPrices.update();
                        // At most one trimming pass runs per insert. It removes every row that
                        // shares the smallest timestamp, so the count drops by at least one when
                        // it exceeds the limit.
                        if (recentPrices.getCount() > Constants.MAX_PRICE_RECENT_HISTORY_COUNT) {
                            recentPrices.executeRawQuery(new String[]{"DELETE FROM tbl_recent_prices WHERE timeStamp IN " +
                                    "(SELECT MIN(timeStamp) FROM tbl_recent_prices)"});
                        }
                    }
                    break;
                // Same two modes as recent prices, but for currency data. Rows are matched on
                // itemID alone, without a price type suffix.
                case "DB_RECENT_FOREX":
                    // Any payload that is not a single CurrencyModel.Data is cast to a list of
                    // them.
                    if (!(object instanceof CurrencyModel.Data)) {
                        List<CurrencyModel.Data> list= (List<CurrencyModel.Data>) object;
                        TableRecentForex recentForex = new TableRecentForex();
                        if (CommonUtil.isNonEmptyCollection(list)) {
                            StringBuilder itemIds = new StringBuilder();
                            itemIds.append(" ( ");
                            String[] queries = new String[list.size()+1];
                            int i = 0;
                            for (CurrencyModel.Data currency : list) {
                                StringBuilder queryBuilder = new StringBuilder();
                                // Maps value, change and percentage onto the price-named columns
                                // shared with the prices table layout, and sets isAddedToPortfolio
                                // as well.
                                queryBuilder.append("UPDATE tbl_recent_forex SET ")
                                        .append("price='").append(sqlValue(currency.value)).append("', ")
                                        .append("changeInPrice='").append(sqlValue(currency.change)).append("', ")
                                        .append("changeInPricePercentage='").append(sqlValue(currency.percentage)).append("', ")
                                        .append("isAddedToPortfolio='").append(sqlValue(currency.isAddedToPortfolio)).append("'")
                                        .append(" WHERE itemID='").append(sqlValue(currency.itemID)).append("'");
                                Log.d("Query", queryBuilder.toString());
                                queries[i++] = queryBuilder.toString();
                                // Builds the same NOT IN list as the prices branch, here keyed on
                                // the plain itemID.
                                itemIds.append("'").append(sqlValue(currency.itemID)).append("'");
                                itemIds.append(i < list.size() ? ", " : " ) ");
                            }
                            StringBuilder queryBuilder = new StringBuilder();
                            queryBuilder.append("DELETE FROM tbl_recent_forex WHERE ")
                                    .append("itemID NOT IN").append(itemIds);
                            Log.d("Query", queryBuilder.toString());
                            queries[i++] = queryBuilder.toString();
                            recentForex.executeRawQuery(queries);
                        }
                    } else {
                        // The single-item path builds a timestamped row through the factory
                        // method, so the trimming query can find the oldest entry.
                        TableRecentForex recentPrices = TableRecentForex.fromPriceListData((CurrencyModel.Data) object, System.currentTimeMillis());
                        recentPrices.update();
                        // Here the limit is the literal 20 rather than the shared constant used
                        // for prices. Above it, the rows with the smallest timestamp are deleted
                        // once.
                        if (recentPrices.getCount() > 20L) {
                            recentPrices.executeRawQuery(new String[]{"DELETE FROM tbl_recent_forex WHERE timeStamp IN " +
                                    "(SELECT MIN(timeStamp) FROM tbl_recent_forex)"});
                        }
                    }
                    break;
                // The insight, ad, tender and photo-story listings each replace their cached
                // record with the payload, after serialising its data collection into a string
                // field.
                case "DB_INSIGHT_LISTING":
                    InsightListingModel insightListingFromLocalDb = CommonUtil.getInsightListingFromLocalDb();
                    if (insightListingFromLocalDb != null) {
                        insightListingFromLocalDb.deleteAll();
                    }
                    InsightListingModel insightListingModel = (InsightListingModel) this.object;
                    insightListingModel.setInsightData(new Gson().toJson(insightListingModel.getData()));
                    insightListingModel.update();
                    break;

                case "DB_AD_LISTING":
                    AdvertisementModel adListingFromLocalDb = CommonUtil.getADListingFromLocalDb();
                    if (adListingFromLocalDb != null) {
                        adListingFromLocalDb.deleteAll();
                    }
                    AdvertisementModel advertisementResponse = (AdvertisementModel) this.object;
                    advertisementResponse.adData = new Gson().toJson(advertisementResponse.data);
                    advertisementResponse.update();
                    break;
                case "DB_TENDER_LISTING":
                    TenderListingResponse tenderListingFromLocalDb = CommonUtil.getTenderListingFromLocalDb();
                    if (tenderListingFromLocalDb != null) {
                        tenderListingFromLocalDb.deleteAll();
                    }
                    TenderListingResponse tenderListingResponse = (TenderListingResponse) object;
                    tenderListingResponse.tenderData = new Gson().toJson(tenderListingResponse.data);
                    tenderListingResponse.update();
                    break;

                case "DB_PHOTO_STORIES":
                    PhotoStoriesResponse photoStoriesListingFromLocalDb = CommonUtil.getPhotoStoriesListingFromLocalDb();
                    if (photoStoriesListingFromLocalDb != null) {
                        photoStoriesListingFromLocalDb.deleteAll();
                    }
                    PhotoStoriesResponse photoStoriesResponse = (PhotoStoriesResponse) this.object;
                    photoStoriesResponse.photoStoriesData = new Gson().toJson(photoStoriesResponse.data);
                    photoStoriesResponse.update();
                    break;

                // Tender counts, tender collections and alerts serialise the whole response
                // object, not just a data field, into their string column.
                case "DB_TENDERS_COUNT":
                    TendersCountResponse tendersCountFromLocalDb = CommonUtil.getTendersCountFromLocalDb();
                    if (tendersCountFromLocalDb != null) {
                        tendersCountFromLocalDb.deleteAll();
                    }
                    TendersCountResponse object6 = (TendersCountResponse) object;
                    // Gson reads the object's own fields at this moment, so the JSON holds the
                    // response as received before dataString is assigned.
                    object6.dataString = new Gson().toJson(object6);
                    object6.update();
                    break;

                case "DB_TENDERS_COLLECTION":
                    TendersCollectionResponse tendersCollectionFromLocalDb = CommonUtil.getTendersCollectionFromLocalDb();
                    if (tendersCollectionFromLocalDb != null) {
                        tendersCollectionFromLocalDb.deleteAll();
                    }
                    TendersCollectionResponse object7 = (TendersCollectionResponse) object;
                    object7.dataString = new Gson().toJson(object7);
                    object7.update();
                    break;
                // Magazines, FAQs, reports, trending, subscription, personal details, trending
                // details, events and saved comparisons all follow the delete-then-serialise-data
                // pattern.
                case "DB_MAGAZINE":
                    MagazineResponse magazineListingFromLocalDB = CommonUtil.getMagazineListingFromLocalDB();
                    if (magazineListingFromLocalDB != null) {
                        magazineListingFromLocalDB.deleteAll();
                    }
                    MagazineResponse object8 = (MagazineResponse) object;
                    object8.magazineList = new Gson().toJson(object8.data);
                    object8.update();

                    break;
                case "DB_FAQ":
                    FAQResponse faQsFromLocalDB = CommonUtil.getFAQsFromLocalDB();
                    if (faQsFromLocalDB != null) {
                        faQsFromLocalDB.deleteAll();
                    }
                    FAQResponse object9 = (FAQResponse) object;
                    object9.setFaqData(new Gson().toJson(object9.data));
                    object9.update();

                    break;
                case "DB_ALERT_LISTING":
                    AlertListingModel alertListingFromDB = CommonUtil.getAlertListingFromDB();
                    if (alertListingFromDB != null) {
                        alertListingFromDB.deleteAll();
                    }
                    AlertListingModel object10 = (AlertListingModel) object;
                    object10.setAlertData(new Gson().toJson(object10));
                    object10.update();

                    break;
                case "DB_REPORT_LISTING":
                    ReportListingModel reportListingFromLocalDb = CommonUtil.getReportListingFromLocalDb();
                    if (reportListingFromLocalDb != null) {
                        reportListingFromLocalDb.deleteAll();
                    }
                    ReportListingModel object11 = (ReportListingModel) object;
                    object11.setReportData(new Gson().toJson(object11.data));
                    object11.update();

                    break;

                case "DB_TRENDING":
                    TrendingListingResponse trendingListFromLocalDb = CommonUtil.getTrendingListFromLocalDb();
                    if (trendingListFromLocalDb != null) {
                        trendingListFromLocalDb.deleteAll();
                    }
                    TrendingListingResponse object12 = (TrendingListingResponse) object;
                    object12.setDataString(new Gson().toJson(object12.getData()));
                    object12.update();

                    break;
                case "DB_SUBSCRIPTION":
                    SubscriptionResponse subscriptionResponseFromLocalDb = CommonUtil.getSubscriptionResponseFromLocalDb();
                    if (subscriptionResponseFromLocalDb != null) {
                        subscriptionResponseFromLocalDb.deleteAll();
                    }
                    SubscriptionResponse object13 = (SubscriptionResponse) object;
                    object13.setDataString(new Gson().toJson(object13.data));
                    object13.update();

                    break;
                case "DB_PERSONAL_DETAILS":
                    PersonalDetailsResponse personalDetailsFromLocalDb = CommonUtil.getPersonalDetailsFromLocalDb();
                    if (personalDetailsFromLocalDb != null) {
                        personalDetailsFromLocalDb.deleteAll();
                    }
                    PersonalDetailsResponse object14 = (PersonalDetailsResponse) object;
                    object14.setDataString(new Gson().toJson(object14.data));
                    object14.update();

                    break;

                case "DB_TRENDING_DETAIL_LISTING":
                    TrendingDetailsModel trendingDetailsFromLocalDb = CommonUtil.getTrendingDetailsFromLocalDb();
                    if (trendingDetailsFromLocalDb != null) {
                        trendingDetailsFromLocalDb.deleteAll();
                    }
                    TrendingDetailsModel object15 = (TrendingDetailsModel) object;
                    object15.setTrendingDetailsData(new Gson().toJson(object15.data));
                    object15.update();
                    break;

                case "DB_EVENT_LISTING":
                    EventsResponseModel eventListingFromLocalDB = CommonUtil.getEventListingFromLocalDB();
                    if (eventListingFromLocalDB != null) {
                        eventListingFromLocalDB.deleteAll();
                    }
                    EventsResponseModel object16 = (EventsResponseModel) object;
                    object16.dataString = new Gson().toJson(object16.data);
                    object16.update();

                    break;

                case "DB_SAVED_COMPARISON_LIST":
                    ListSavedComparisonResponse savedComparisonList = CommonUtil.getSavedComparisonList();
                    if (savedComparisonList != null) {
                        savedComparisonList.deleteAll();
                    }
                    ListSavedComparisonResponse object17 = (ListSavedComparisonResponse) object;
                    object17.setDataString(new Gson().toJson(object17.data));
                    object17.update();

                    break;
                // The payload for this key is a LoginResponse, not a DBUser, and only its data
                // member is saved.
                case "DB_USER":
                    DBUser dbUserData = CommonUtil.getDBUserData();
                    if (dbUserData != null) {
                        dbUserData.deleteAll();
                    }
                    DBUser userData = ((LoginResponse)this.object).data;
                    // The user object is serialised into a JSON string on itself, so the stored
                    // row also carries a full JSON snapshot of the user.
                    userData.setUserDetails(new Gson().toJson(userData));
                    userData.update();
                    break;

                // There is no JSON flattening in this branch; the payload is saved as it is after
                // the old record is removed.
                case "DB_COMPARE_FILTER_DATA":
                    CompareMappingDataResponse compareMappinData = CommonUtil.getCompareMappinData();
                    if (compareMappinData != null) {
                        compareMappinData.deleteAll();
                    }
                    CompareMappingDataResponse object18 = (CompareMappingDataResponse) this.object;
                    object18.update();

                    break;

                // The tenderFilters structure is serialised into filterString so that it fits in a
                // single text column.
                case "DB_TENDER_FILTERS":
                    DBTenderFilter tenderFiltersFromLocalDb = CommonUtil.getTenderFiltersFromLocalDb();
                    if (tenderFiltersFromLocalDb != null) {
                        tenderFiltersFromLocalDb.deleteAll();
                    }
                    DBTenderFilter dbTenderFilter = (DBTenderFilter) this.object;
                    dbTenderFilter.filterString = new Gson().toJson(dbTenderFilter.tenderFilters);
                    dbTenderFilter.update();

                    break;
                // Tender and commodity preferences share the GetPreferencesResponse type. Each key
                // rewrites its own column and carries the other column over from the stored
                // record, so saving one does not drop the other.
                case "DB_PREFERANCE_TENDER":
                    // The empty string is used when no stored record exists, so the insight column
                    // of the new record is never left holding a stale value from a previous
                    // object.
                    String insightPrefVal = "";
                    GetPreferencesResponse prefTender = CommonUtil.getPreferenceTender();
                    if (prefTender != null) {
                        insightPrefVal = prefTender.dbPreferencsIntelInsight;
                    }
                    // The insight value is copied out above before deleteAll runs, because after
                    // the delete it can no longer be read back from the stored record.
                    if (prefTender != null) {
                        prefTender.deleteAll();
                    }
                    GetPreferencesResponse preferencesResponse = (GetPreferencesResponse) object;
                    preferencesResponse.dbPreferencsTender = new Gson().toJson(preferencesResponse.data);
                    // The insight preference copied out before the delete is put back onto the new
                    // object, so that it survives the replacement.
                    preferencesResponse.dbPreferencsIntelInsight = insightPrefVal;
                    preferencesResponse.update();
                    break;

                // This mirrors the tender branch: the fetched record's tender column is saved
                // first, and the commodity data then goes into the insight column.
                case "DB_PREFCOMMODITY":
                    String tenderPreference = "";
                    GetPreferencesResponse referencePref = CommonUtil.getPreferenceIntelInsightList();
                    if (referencePref != null) {
                        tenderPreference = referencePref.dbPreferencsTender;
                    }
                    if (referencePref != null) {
                        referencePref.deleteAll();
                    }
                    GetPreferencesResponse commodityPreferences = (GetPreferencesResponse) object;
                    commodityPreferences.dbPreferencsIntelInsight = new Gson().toJson(commodityPreferences.data);
                    // The tender preference is restored onto the new object so that this write
                    // keeps it.
                    commodityPreferences.dbPreferencsTender = tenderPreference;
                    commodityPreferences.update();
                    break;

                // Any key without a branch reaches here; nothing is deleted or written before the
                // exception is thrown.
                default:
                    throw new IllegalStateException("Unexpected value: " + key);
            }
            // Logged only when the branch finishes without an exception. A missing END line for a
            // key therefore points to a failed write.
            SteelMintLog.d("INSERT TO " + key + " END", CommonUtil.getTime());
        } catch (WaveORMException e) {
            // The error is printed and swallowed, and the task still returns normally. A
            // WaveORMException thrown after a deleteAll has already run can leave that key with no
            // stored record.
            e.printStackTrace();
        }
        // Always null, because the task produces no result value.
        return null;
    }
}
