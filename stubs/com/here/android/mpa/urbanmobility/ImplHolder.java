// Stand-in for the HERE Android SDK 3.x urban mobility API (not served by any registry): a public object over its
// transit impl; equal when the impls are.
package com.here.android.mpa.urbanmobility;

abstract class ImplHolder<I> {
    final I impl;

    ImplHolder(I impl) {
        this.impl = impl;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && impl.equals(((ImplHolder<?>) o).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }
}
