// Stand-in for the HERE Android SDK 3.x AndroidXMapFragment (not served here): a fragment whose view is
// a MapView; init starts the stand-in MapEngine and gives the view one Map.
package com.here.android.mpa.mapping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.common.OnEngineInitListener;

public class AndroidXMapFragment extends Fragment {
    private MapView mapView;
    private Map map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        mapView.setMap(map);
        return mapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.setMap(null);
        mapView = null;
    }

    public void init(ApplicationContext context, OnEngineInitListener listener) {
        MapEngine.getInstance().init(context, error -> {
            if (error == OnEngineInitListener.Error.NONE && map == null) {
                map = new Map();
                if (mapView != null) mapView.setMap(map);
            }
            listener.onEngineInitializationCompleted(error);
        });
    }

    /** Null until init has completed. */
    public Map getMap() {
        return map;
    }

    /** Null until init has completed and while the fragment has no view. */
    public MapGesture getMapGesture() {
        return map == null || mapView == null ? null : mapView.getMapGesture();
    }
}
