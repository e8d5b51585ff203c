/*
 * Maps an optional boolean to a three-way availability: an absent value gives UNKNOWN, true gives
 * YES and false gives NO.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.FeatureAvailability;

import urban.mobility.service.client.core.model.OptionalValue;

public class FeatureAvailabilityMapper {

    public static FeatureAvailability toFeatureAvailability(OptionalValue<Boolean> value) {
        if (!value.isPresent()) {
            return FeatureAvailability.UNKNOWN;
        }

        return value.get() ? FeatureAvailability.YES : FeatureAvailability.NO;
    }
}
