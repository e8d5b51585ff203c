/*
 * A panel of checkable buttons for the map type, traffic layers, road restrictions and marker
 * clustering. Every user change is reported as a full PocketFleetMapSettings snapshot. The
 * listeners set in initView read all buttons back through currentMapSettings and hand the result
 * to mapSettingsChangedListener. The map-type and cluster buttons behave as radio groups:
 * updateViewType and updateClusterButtons check one button, uncheck the others and disable the
 * checked one. setMapSettings pushes settings in from outside, and saved instance state
 * round-trips the same snapshot plus the panel's visibility.
 */
package com.garsatro.pocketfleet.v1.map

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.garsatro.pocketfleet.R
import com.garsatro.pocketfleet.v1.ViewIds
import com.garsatro.pocketfleet.v1.features.FeatureFlag
import com.garsatro.pocketfleet.v1.ui.CheckableImageButton

class MapSettingsView : FrameLayout {

    /**
     * Receives the full snapshot after each user change. Because it is lateinit, a button event
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mapSettingsChangedListener: (PocketFleetMapSettings) -> Unit

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * ViewPropertyAnimator keeps its listener for later animations. Clearing it stops hide's GONE
     * callback from firing at the end of a fade-in started by show.
     */
    private fun cancelAnimationListener() {
        animate().cancel()
        animate().setListener(null)
    }

    /**
     * Derives the snapshot only from what the buttons show at call time. Clustering reads just the
     * "on" button, so "off" checked gives false.
     */
    private fun currentMapSettings(): PocketFleetMapSettings {
        return PocketFleetMapSettings(
            currentViewType(),
            findViewById<CheckableImageButton>(ViewIds.map_settings_traffic_conditions).isChecked,
            findViewById<CheckableImageButton>(ViewIds.map_settings_traffic_incidents).isChecked,
            findViewById<CheckableImageButton>(ViewIds.map_settings_road_restrictions).isChecked,
            findViewById<CheckableImageButton>(ViewIds.map_settings_cluster_on).isChecked
        )
    }

    /**
     * Checks the type buttons in a fixed order and falls back to FLAT. With no type button
     * checked, or only flat checked, the result is FLAT.
     */
    private fun currentViewType(): MapType {
        return when {
            findViewById<CheckableImageButton>(ViewIds.map_settings_terrain_view).isChecked -> MapType.TERRAIN
            findViewById<CheckableImageButton>(ViewIds.map_settings_road_satellite_view).isChecked -> MapType.SATELLITE
            findViewById<CheckableImageButton>(ViewIds.map_settings_truck_view).isChecked -> MapType.TRUCK
            else -> MapType.FLAT
        }
    }

    /**
     * Shared by the traffic and restriction toggles. It ignores which button changed and in which
     * direction, so both checking and unchecking send a full snapshot.
     */
    private fun defaultClickListener(): (CheckableImageButton, Boolean) -> Unit {
        return { _: CheckableImageButton, _: Boolean ->
            mapSettingsChangedListener(currentMapSettings())
            Unit
        }
    }

    /**
     * Inflation must come first, since every findViewById below looks up children of the inflated
     * layout.
     */
    private fun initView() {
        inflate(context, R.layout.map_settings, this)

        findViewById<CheckableImageButton>(ViewIds.map_settings_traffic_conditions).setOnCheckedChangeListener(defaultClickListener())
        findViewById<CheckableImageButton>(ViewIds.map_settings_traffic_incidents).setOnCheckedChangeListener(defaultClickListener())
        findViewById<CheckableImageButton>(ViewIds.map_settings_road_restrictions).setOnCheckedChangeListener(defaultClickListener())

        // Type and cluster listeners react only to a button becoming checked. Unchecked events,
        // such as the previous type being cleared, report nothing.
        findViewById<CheckableImageButton>(ViewIds.map_settings_flat_view).setOnCheckedChangeListener { _: CheckableImageButton, isChecked: Boolean ->
            if (isChecked) {
                updateViewType(flat = true, terrain = false, satellite = false, truck = false)
                mapSettingsChangedListener(currentMapSettings())
            }
        }

        findViewById<CheckableImageButton>(ViewIds.map_settings_terrain_view).setOnCheckedChangeListener { _: CheckableImageButton, isChecked: Boolean ->
            if (isChecked) {
                updateViewType(flat = false, terrain = true, satellite = false, truck = false)
                mapSettingsChangedListener(currentMapSettings())
            }
        }

        findViewById<CheckableImageButton>(ViewIds.map_settings_road_satellite_view).setOnCheckedChangeListener { _: CheckableImageButton, isChecked: Boolean ->
            if (isChecked) {
                updateViewType(flat = false, terrain = false, satellite = true, truck = false)
                mapSettingsChangedListener(currentMapSettings())
            }
        }

        findViewById<CheckableImageButton>(ViewIds.map_settings_truck_view).setOnCheckedChangeListener { _: CheckableImageButton, isChecked: Boolean ->
            if (isChecked) {
                updateViewType(flat = false, terrain = false, satellite = false, truck = true)
                mapSettingsChangedListener(currentMapSettings())
            }
        }

        findViewById<CheckableImageButton>(ViewIds.map_settings_cluster_on).setOnCheckedChangeListener { _: CheckableImageButton, isChecked: Boolean ->
            if (isChecked) {
                updateClusterButtons(clusterOn = true)
                mapSettingsChangedListener(currentMapSettings())
            }
        }

        findViewById<CheckableImageButton>(ViewIds.map_settings_cluster_off).setOnCheckedChangeListener { _: CheckableImageButton, isChecked: Boolean ->
            if (isChecked) {
                updateClusterButtons(clusterOn = false)
                mapSettingsChangedListener(currentMapSettings())
            }
        }
    }

    /**
     * With clusterOn = true, "on" is checked and disabled, while "off" is unchecked and enabled,
     * so only the inactive option can be tapped.
     */
    private fun updateClusterButtons(clusterOn: Boolean) {
        findViewById<CheckableImageButton>(ViewIds.map_settings_cluster_on).run {
            setCheckedProgrammatically(clusterOn)
            isEnabled = !clusterOn
        }
        findViewById<CheckableImageButton>(ViewIds.map_settings_cluster_off).run {
            setCheckedProgrammatically(!clusterOn)
            isEnabled = clusterOn
        }
    }

    /**
     * Callers pass exactly one true flag. Each button is enabled only while unchecked, so the
     * current type cannot be tapped off.
     */
    private fun updateViewType(flat: Boolean, terrain: Boolean, satellite: Boolean, truck: Boolean) {
        findViewById<CheckableImageButton>(ViewIds.map_settings_flat_view).run {
            setCheckedProgrammatically(flat)
            isEnabled = !flat
        }
        findViewById<CheckableImageButton>(ViewIds.map_settings_terrain_view).run {
            setCheckedProgrammatically(terrain)
            isEnabled = !terrain
        }
        findViewById<CheckableImageButton>(ViewIds.map_settings_road_satellite_view).run {
            setCheckedProgrammatically(satellite)
            isEnabled = !satellite
        }
        findViewById<CheckableImageButton>(ViewIds.map_settings_truck_view).run {
            setCheckedProgrammatically(truck)
            isEnabled = !truck
        }
    }

    /**
     * Fades alpha to 0 and sets GONE only when the fade ends. It cancels any running fade first.
     */
    fun hide() {
        cancelAnimationListener()

        animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
            }
        }).start()
    }

    /**
     * Expects the Bundle written by onSaveInstanceState. The buttons entry must be present,
     * because it is asserted non-null before setMapSettings applies it.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val superState = state.getParcelable<Parcelable>(KEY_SUPER_STATE)
            val buttonsState = state.getParcelable<PocketFleetMapSettings>(KEY_BUTTONS_STATE)
            visibility = state.getInt(KEY_VISIBILITY)
            setMapSettings(buttonsState!!)
            super.onRestoreInstanceState(superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Packs the superclass state, the visibility and the current button snapshot under the three
     * keys that onRestoreInstanceState reads back.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState())
        bundle.putInt(KEY_VISIBILITY, visibility)
        bundle.putParcelable(KEY_BUTTONS_STATE, currentMapSettings())
        return bundle
    }

    /**
     * Does not call mapSettingsChangedListener itself. A type other than the four handled leaves
     * the type buttons unchanged.
     */
    fun setMapSettings(mapSettings: PocketFleetMapSettings) {
        findViewById<CheckableImageButton>(ViewIds.map_settings_traffic_conditions).setCheckedProgrammatically(mapSettings.trafficConditionsEnabled)
        findViewById<CheckableImageButton>(ViewIds.map_settings_traffic_incidents).setCheckedProgrammatically(mapSettings.trafficIncidentsEnabled)
        findViewById<CheckableImageButton>(ViewIds.map_settings_road_restrictions).setCheckedProgrammatically(mapSettings.roadRestrictionsEnabled)

        when (mapSettings.type) {
            MapType.FLAT -> updateViewType(flat = true, terrain = false, satellite = false, truck = false)
            MapType.TERRAIN -> updateViewType(flat = false, terrain = true, satellite = false, truck = false)
            MapType.SATELLITE -> updateViewType(flat = false, terrain = false, satellite = true, truck = false)
            MapType.TRUCK -> updateViewType(flat = false, terrain = false, satellite = false, truck = true)
            else -> { /* Do nothing */ }
        }

        // When the clustering flag is off, the cluster row's visibility and buttons are not
        // touched here.
        if (FeatureFlag.MAP_MARKER_CLUSTERING.enabled) {
            findViewById<LinearLayout>(ViewIds.map_settings_cluster_container).visibility = View.VISIBLE
            updateClusterButtons(clusterOn = mapSettings.clusteringEnabled)
        }
    }

    /**
     * Resets alpha to 0 and makes the view visible before fading to 1, so the fade also works
     * after a hide left it GONE.
     */
    fun show() {
        cancelAnimationListener()

        alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).start()
    }

    companion object {
        private const val KEY_BUTTONS_STATE = "buttons_state"
        private const val KEY_SUPER_STATE = "super_state"
        private const val KEY_VISIBILITY = "visibility"
    }
}
