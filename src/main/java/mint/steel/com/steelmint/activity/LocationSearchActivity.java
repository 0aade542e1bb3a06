/*
 * Shows the city list passed in the intent in a RecyclerView and narrows it as the user types, by
 * giving the adapter's filter the trimmed query after every edit. When the user taps a city, the
 * adapter calls back into onContactSelected, which packs the result and closes the screen. The
 * delegates string is read once in onCreate and kept in a field only so it can be sent back
 * unchanged with the chosen city.
 */
package mint.steel.com.steelmint.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.LocationSearchAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.model.GetOtpResponse;

/**
 * City picker for the ticket-booking form (EventBookTicketsAttendeesDetails, request code 155).
 * The cities are the ones the OTP verification returned (IntentKeys.LOCATION); typing filters them
 * by name. The choice goes back as "cityId" and "cityName" together with the caller's "delegates"
 * value, which tells it which attendee's field to fill.
 */
public class LocationSearchActivity extends AppCompatActivity implements LocationSearchAdapter.LocationSearchAdapterInterface {

    /**
     * Stays null when the screen is started without extras; the result then carries a null
     * delegates value.
     */
    private String delegates;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);

        // A missing list, or an intent with no extras, falls back to an empty list, so the adapter
        // never gets null and the screen simply shows no rows.
        ArrayList<GetOtpResponse.Location> locations = null;
        if (getIntent().getExtras() != null) {
            locations = (ArrayList<GetOtpResponse.Location>) getIntent().getSerializableExtra(IntentKeys.LOCATION);
            delegates = getIntent().getStringExtra("delegates");
        }
        if (locations == null) {
            locations = new ArrayList<>();
        }

        // The list is already in memory from the intent, so the layout's progress indicator is
        // hidden at once.
        findViewById(R.id.progressId).setVisibility(View.GONE);
        // The close button behaves like back, so no result is set and the caller receives the
        // default cancelled result.
        findViewById(R.id.close_search).setOnClickListener(v -> onBackPressed());

        RecyclerView recyclerView = findViewById(R.id.places_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LocationSearchAdapter adapter = new LocationSearchAdapter(this, locations, this);
        recyclerView.setAdapter(adapter);

        EditText search = findViewById(R.id.search_edit);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming lets padded input still match, e.g. " Pune " filters as "Pune";
                // clearing the box passes an empty string to the filter.
                adapter.getFilter().filter(s.toString().trim());
            }
        });
    }

    /**
     * Called by the adapter with the tapped city. It returns RESULT_OK with the delegates value
     * and the city's id and name, then finishes so the caller's onActivityResult can read them.
     */
    @Override
    public void onContactSelected(GetOtpResponse.Location location) {
        Intent data = new Intent();
        data.putExtra("delegates", delegates);
        data.putExtra("cityId", location.city_id);
        data.putExtra("cityName", location.city_name);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
