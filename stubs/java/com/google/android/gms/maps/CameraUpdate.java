package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Stand-in for Play services' camera update (see GoogleMap): how it moves a map's camera. */
public final class CameraUpdate {

    interface Move {
        CameraPosition to(GoogleMap map, CameraPosition camera);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
