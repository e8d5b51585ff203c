package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.DepartureFrequency;
import com.nokia.maps.ClassInitializer;
import com.nokia.maps.ObjectCreator;

import d.b.b.a.a.b.v;

/**
 * Determines how often public transport vehicles are departing.
 */
public class FrequencyImpl {

    static {
        // Runs once, when the class is first loaded.
        ClassInitializer.initialize(DepartureFrequency.class);
    }

    private int minInterval;
    private int maxInterval;
    private int avgInterval;
    private int periodMinutes;

    protected FrequencyImpl(v frequency)
    {
        // Any absent value is stored as -1, so callers must treat -1 as not given.
        this.minInterval =  frequency.a.b(-1);
        this.maxInterval =  frequency.c.b(-1);
        this.avgInterval =  frequency.b.b(-1);
        this.periodMinutes =  frequency.d_5.b(-1);
    }

    /**
     * Gets an average interval between two transport units.
     *
     * @return an average interval between two transport units.
     */
    public int getAverageInterval() {
        return avgInterval;
    }

    /**
     * Gets a minimal possible interval between two transport units.
     *
     * @return a minimal interval between transport units
     */
    public int getMinInterval()
    {
        return minInterval;
    }

    /**
     * Gets the period over which the departure frequencies are given.
     *
     * @return Period of duration
     */
    public int getPeriod() {
        return periodMinutes;
    }

    /**
     * Gets a maximal possible interval between two transport units.
     *
     * @return a maximal interval between transport units
     */
    public int getMaxInterval() {
        return maxInterval;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FrequencyImpl frequency = (FrequencyImpl) o;

        if (minInterval != frequency.minInterval) return false;
        if (maxInterval != frequency.maxInterval) return false;
        if (avgInterval != frequency.avgInterval) return false;
        return periodMinutes == frequency.periodMinutes;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, in the same order.
        int result = minInterval;
        result = 31 * result + maxInterval;
        result = 31 * result + avgInterval;
        result = 31 * result + periodMinutes;
        return result;
    }

    private static ObjectCreator<DepartureFrequency, FrequencyImpl> frequencyFactory;

    public static void setFrequencyFactory(ObjectCreator<DepartureFrequency, FrequencyImpl> factory) {
        frequencyFactory = factory;
    }

    static DepartureFrequency unwrap(FrequencyImpl impl) {
        // Requires setFrequencyFactory to have run first whenever impl is non-null.
        return impl != null ?  frequencyFactory.create(impl) : null;
    }


}
