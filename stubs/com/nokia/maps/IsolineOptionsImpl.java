// Stand-in for the HERE Android SDK 3.x (not served here): the values of an IsolineOptions.
package com.nokia.maps;

import com.here.android.mpa.isoline.IsolineOptions;

import java.util.Objects;

public class IsolineOptionsImpl {
    private static Accessor<IsolineOptions, IsolineOptionsImpl> accessor;
    private boolean computeSingleComponent;
    private IsolineOptions.IsolineQuality quality = IsolineOptions.IsolineQuality.BALANCED;
    private int viewResolution;

    public IsolineOptionsImpl() {
    }

    public IsolineOptionsImpl(IsolineOptions other) {
        IsolineOptionsImpl o = accessor.get(other);
        computeSingleComponent = o.computeSingleComponent;
        quality = o.quality;
        viewResolution = o.viewResolution;
    }

    public static void setAccessors(Accessor<IsolineOptions, IsolineOptionsImpl> a, Creator<IsolineOptions, IsolineOptionsImpl> c) {
        accessor = a;
    }

    public boolean getComputeSingleComponent() {
        return computeSingleComponent;
    }

    public void setComputeSingleComponent(boolean value) {
        computeSingleComponent = value;
    }

    public IsolineOptions.IsolineQuality getIsolineQuality() {
        return quality;
    }

    public void setIsolineQuality(IsolineOptions.IsolineQuality value) {
        quality = value;
    }

    public int getViewResolution() {
        return viewResolution;
    }

    public void setViewResolution(int value) {
        viewResolution = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IsolineOptionsImpl && ((IsolineOptionsImpl) o).computeSingleComponent == computeSingleComponent
                && ((IsolineOptionsImpl) o).quality == quality && ((IsolineOptionsImpl) o).viewResolution == viewResolution;
    }

    @Override
    public int hashCode() {
        return Objects.hash(computeSingleComponent, quality, viewResolution);
    }
}
