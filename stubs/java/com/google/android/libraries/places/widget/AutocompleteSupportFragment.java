package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Places' AutocompleteSupportFragment (no matching version served here): a search field with no
 * suggestions. The text typed and confirmed comes back as a Place whose address it is; before Places.initialize the
 * listener gets an error instead.
 */
public class AutocompleteSupportFragment extends Fragment {

    private List<Place.Field> placeFields = Collections.emptyList();
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText field = new EditText(inflater.getContext());
        field.setHint("Search");
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener((v, actionId, event) -> {
            String typed = v.getText().toString().trim();
            if (typed.isEmpty() || listener == null) return false;
            if (!Places.isInitialized()) listener.onError(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Places is not initialized"));
            else listener.onPlaceSelected(new Place(placeFields.contains(Place.Field.ADDRESS) ? typed : null));
            return true;
        });
        return field;
    }

    /** The typed text is always taken as an address, the only filter callers use. */
    public void setTypeFilter(TypeFilter filter) {
    }

    /** Fields the selected Place carries; without ADDRESS its address is null. */
    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }
}
