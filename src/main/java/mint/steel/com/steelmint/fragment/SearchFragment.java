/*
 * Lets the user type a place query and pick an address from the results. Once the search box holds
 * three or more characters and a connection is available, a delayed runnable starts a
 * SearchAsyncTask. The task reports back through onSuccessResponse or onErrorResponse, which hide
 * the spinner and, for an OK GooglePlaceRes, fill the recycler with a GooglePlaceAdapter. Choosing
 * a result through savePlace stores it in preferences under ADDRESS and leaves the screen. Only
 * one task reference is kept, in a static field, so each new search cancels the previous one if it
 * is still pending or running.
 */
package mint.steel.com.steelmint.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.Arrays;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.GooglePlaceAdapter;
import mint.steel.com.steelmint.model.GooglePlaceRes;
import mint.steel.com.steelmint.task.SearchAsyncTask;
import mint.steel.com.steelmint.util.CommonUtil;

public class SearchFragment extends SuperFragment {
    View view;
    RecyclerView placesRecycler;
    EditText search;
    PlacesClient placesClient;
    GooglePlaceAdapter placeAdapter;
    ProgressBar progressBar;
    String TAG = "Search";
    String address;
    /**
     * Static, so every instance of this fragment shares the same reference; it holds the most
     * recently started search and is what the next search checks before cancelling.
     */
    private static SearchAsyncTask searchAsyncTask;
    ImageView close;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        // initUI must run before setListener, since the listeners are attached to the views it
        // looks up.
        initUI();
        setListener();
        return view;
    }

    private void initUI(){
        placesRecycler = view.findViewById(R.id.places_recycler);
        search = view.findViewById(R.id.search_edit);
        close = view.findViewById(R.id.close_search);
        progressBar = view.findViewById(R.id.progressId);
    }

    private void setListener(){
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Queries shorter than three characters do nothing: typing "ab" leaves the list
                // and spinner as they are, while "abc" starts the path below.
                if(s.toString().length()>2){
                    // The spinner is hidden first so that an offline attempt, which only shows a
                    // toast, does not leave it spinning from an earlier search.
                    progressBar.setVisibility(View.GONE);
                    if(!CommonUtil.isInternetConnectivityAvailable(getActivity())){
                        CommonUtil.showToast(getActivity(),getResources().getString(R.string.no_internet));
                    }else{
                        progressBar.setVisibility(View.VISIBLE);
                        // Every qualifying keystroke posts its own runnable, and each one fires
                        // 2000 ms later on the main thread where afterTextChanged ran.
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // A task still waiting or running is cancelled so that
                                        // only the search started last can deliver results; a
                                        // finished task is simply replaced.
                                        if (searchAsyncTask != null && searchAsyncTask.getStatus() != null && (searchAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING) || searchAsyncTask.getStatus().equals(AsyncTask.Status.PENDING))) {
                                            searchAsyncTask.cancel(true);
                                        }
                                        // The query is read from the editable when the runnable
                                        // fires, not when the key was typed, so runnables posted
                                        // during quick typing all search the text present at that
                                        // moment.
                                        searchAsyncTask = new SearchAsyncTask(getActivity(), SearchFragment.this, s.toString(), "API_GOOGLE_PLACE_SEARCH");
                                        searchAsyncTask.execute();
                                    }
                                },2000);
                    }
                }
            }
        });
        close.setOnClickListener(view1 -> {
            // The close icon leaves the screen through the activity's back handling without saving
            // anything.
            Objects.requireNonNull(getActivity()).onBackPressed();
        });
    }

    /**
     * Public entry for picking a result: the chosen address is stored under the ADDRESS preference
     * key and the fragment is left by simulating back, which throws NullPointerException if the
     * fragment is detached.
     */
    public void savePlace(String address){
        CommonUtil.writePrefString(getActivity(),"ADDRESS",address);
        Objects.requireNonNull(getActivity()).onBackPressed();
    }

    private void search(){
        try {
            if (!Places.isInitialized()) {
                Places.initialize(getActivity(), Objects.requireNonNull(getActivity()).getString(R.string.google_maps_key));
            }
            // Create a new PlacesClient instance
            placesClient = Places.createClient(Objects.requireNonNull(getActivity()));
            AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);

            if (autocompleteFragment != null) {

                autocompleteFragment.setTypeFilter(TypeFilter.ADDRESS);

                autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ADDRESS, Place.Field.ADDRESS));

                // Set up a PlaceSelectionListener to handle the response.
                autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                    @Override
                    public void onPlaceSelected(@NonNull Place place) {
                        Log.i(TAG, "Place: " + place.getAddressComponents());
                        address = place.getAddress();
                        if(CommonUtil.isValidString(address)){
                            CommonUtil.writePrefString(getActivity(),"ADDRESS",address);
                            Objects.requireNonNull(getActivity()).onBackPressed();
                        }
                    }


                    @Override
                    public void onError(@NonNull Status status) {

                        CommonUtil.showToast(getActivity(), getActivity().getString(R.string.something_went_wrong_with_google_places));
                    }
                });
            }

            ImageView backButton = view.findViewById(R.id.close_search);
            backButton.setOnClickListener(view -> {
                getActivity().onBackPressed();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccessResponse(Object response, String eventName) {
        super.onSuccessResponse(response, eventName);
        // The spinner is hidden for every response, whatever its type or status.
        progressBar.setVisibility(View.GONE);
       if(response instanceof GooglePlaceRes){
           GooglePlaceRes res = (GooglePlaceRes) response;
           // Only a status of "OK" replaces the list; any other status keeps whatever results were
           // shown before.
           if(res.getStatus().equals("OK")){
               // A new adapter and layout manager are created on each successful response rather
               // than updating the existing ones.
               placeAdapter = new GooglePlaceAdapter(this,getActivity(),res.getPredictions());
               placesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
               placesRecycler.setAdapter(placeAdapter);
           }
       }
    }

    @Override
    public void onErrorResponse(mint.steel.com.steelmint.model.Status status, String eventName) {
        super.onErrorResponse(status, eventName);
        // Errors only stop the spinner here; the results from the previous search stay on screen.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void reloadActivity(String screenName) {

    }
}
