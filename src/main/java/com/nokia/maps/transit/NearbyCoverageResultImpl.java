/*
 * Wraps backend nearby-coverage data for the public NearbyCoverageResult type. The constructor
 * copies the name, the validity flag and three integer measures, and maps the coverage type to the
 * public enum, using UNKNOWN when it is absent. It also converts the optional explored coverage
 * and city, which stay null when missing. equals checks the cheap primitive and enum fields before
 * the nested objects, and hashCode folds the same fields. toNative depends on the converter
 * installed by setCreator.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.City;
import com.here.android.mpa.urbanmobility.CoverageType;
import com.here.android.mpa.urbanmobility.ExploredCoverage;
import com.here.android.mpa.urbanmobility.NearbyCoverageResult;
import com.nokia.maps.ImplConverter;
import com.nokia.maps.NativeClassRegistry;

import mobility.backend.client.api.transit.data.NearbyCoverageData;

public class NearbyCoverageResultImpl {

    /**
     * Set through setCreator and read only by toNative.
     */
    private static ImplConverter<NearbyCoverageResult, NearbyCoverageResultImpl> creator;
    static {
        NativeClassRegistry.register(NearbyCoverageResult.class);
    }

    private String name;
    private boolean valid;
    private int count;
    private int distance;
    private int duration;
    private ExploredCoverage exploredCoverage;
    private City city;
    private CoverageType coverageType;


    public NearbyCoverageResultImpl(NearbyCoverageData dao) {
        this.name = dao.name;
        this.valid = dao.valid;
        this.count = dao.count;
        this.distance = dao.distance;
        this.duration = dao.duration;
        this.coverageType = dao.coverageType.isPresent() ?
                CoverageTypeConverter.toCoverageType(dao.coverageType.get()) : CoverageType.UNKNOWN;
        // Explored coverage and city are each null when absent, and equals and hashCode handle
        // both nulls.
        this.exploredCoverage = dao.exploredCoverage.isPresent() ? ExploredCoverageImpl
                .toExploredCoverage(new ExploredCoverageImpl(dao.exploredCoverage.get())) : null;
        this.city = dao.city.isPresent() ? CityImpl.toCity(new CityImpl(dao.city.get())) : null;
    }


     public City getCity() {
        return city;
    }


     public ExploredCoverage getExploredCoverage() {
        return exploredCoverage;
    }


     public String getName() {
        return name;
    }


     public int getDistance() {
        return distance;
    }


     public int getDuration() {
        return duration;
    }


     @Override
     public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NearbyCoverageResultImpl that = (NearbyCoverageResultImpl) o;

        // A mismatch in any primitive field, the name or the coverage type ends the comparison
        // early; the enum is compared by identity.
        if ((valid != that.valid) ||
                (count != that.count) ||
                (distance != that.distance) ||
                (duration != that.duration) ||
                (name.equals(that.name) == false) ||
                (coverageType != that.coverageType)) return false;
        // A null explored coverage on both sides counts as equal, and the check moves on to city.
        if(exploredCoverage != null) {
            if (!exploredCoverage.equals(that.exploredCoverage)) return false;
        } else if(that.exploredCoverage != null) {
            return false;
        }
        if(city != null) {
            // city is the last field checked, so its comparison decides the result of equals.
            return city.equals(that.city);
        } else if(that.city != null) {
            return false;
        }
        return true;
    }


     public int getCount() {
        return count;
    }


     public CoverageType getCoverageType() {
        return coverageType;
    }


     public boolean isValid() {
        return valid;
    }


     @Override
     public int hashCode() {
        int result = name.hashCode();
        // valid adds 1 when true and 0 when false; for example, with name hash h, valid true and
        // count 2, the running value is 31*(31*h + 1) + 2 before the remaining fields.
        result = 31 * result + (valid ? 1 : 0);
        result = 31 * result + count;
        result = 31 * result + distance;
        result = 31 * result + duration;
        result = 31 * result + coverageType.hashCode();
        result = 31 * result + (exploredCoverage != null ? exploredCoverage.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        return result;
    }


     static NearbyCoverageResult toNative(NearbyCoverageResultImpl impl) {
        // Null returns null; other input needs the converter from setCreator.
        return impl != null ? creator.toNative(impl) : null;
    }


     public static void setCreator(ImplConverter<NearbyCoverageResult, NearbyCoverageResultImpl> creator) {
        NearbyCoverageResultImpl.creator = creator;
    }
}
