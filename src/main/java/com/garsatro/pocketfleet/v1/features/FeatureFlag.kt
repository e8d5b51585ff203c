package com.garsatro.pocketfleet.v1.features

/**
 * Feature flags built into the app, each with a fixed enabled state.
 */
enum class FeatureFlag(val enabled: Boolean) {
  /**
   * States are fixed at compile time; changing one needs a new build.
   */
  VEHICLE_GROUPS(true),
  VEHICLE_SEARCH_ON_MAP(true),
  MAP_MARKER_CLUSTERING(true),
  VEHICLE_FILTER(true),
  DRIVING_HISTORY(true),
  CONFIGURABLE_MANDATORY_UPDATE_MESSAGE(true),
  SHOW_HISTORY_EVENT_ON_MAP(true),
  MAINTENANCE_DATA(true);
}
