/*
 * Robolectric shadow for Geocoder: tests register exact place names with answer, and
 * getFromLocationName returns a one-item list for a registered name and an empty list for any
 * other. The answers live in a static map shared by all tests, which reset empties; Robolectric
 * calls @Resetter methods between tests.
 */
package com.galsavan.ribaforada;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device's geocoding service, answering the addresses a test gives; others find nothing.
 */
@Implements(Geocoder.class)
public class ShadowGeocoderByName {

    private static final Map<String, Address> answers = new HashMap<>();

    /** The service finds this address at this position. */
    public static void answer(String locationName, double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        answers.put(locationName, address);
    }

    @Resetter
    public static void reset() {
        answers.clear();
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        // The match is exact and case-sensitive, and maxResults is not used.
        if (answers.containsKey(locationName)) {
            found.add(answers.get(locationName));
        }
        return found;
    }
}
