// Stand-in for the HERE Android SDK 3.x (not served here): which style a cluster of a given size gets.
package com.here.android.mpa.cluster;

import java.util.ArrayList;
import java.util.List;

public class ClusterTheme {
    private final List<int[]> ranges = new ArrayList<>();
    private final List<BasicClusterStyle> styles = new ArrayList<>();

    public synchronized void setStyleForDensityRange(int min, int max, BasicClusterStyle style) {
        ranges.add(new int[]{min, max});
        styles.add(style);
    }

    /** The style last set for a range holding the density; null when none does. */
    public synchronized BasicClusterStyle getStyleForDensity(int density) {
        for (int i = ranges.size() - 1; i >= 0; i--) {
            if (density >= ranges.get(i)[0] && density <= ranges.get(i)[1]) return styles.get(i);
        }
        return null;
    }
}
