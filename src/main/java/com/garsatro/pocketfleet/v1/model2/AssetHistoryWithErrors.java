package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a vehicle's history and the errors the backend reports with it.
 */
public class AssetHistoryWithErrors {
  public static final String SERIALIZED_NAME_ASSET_HISTORY = "asset_history";

  public static final String SERIALIZED_NAME_ERRORS = "errors";

  /**
   * Either field is null when its key is missing from the JSON.
   */
  @SerializedName(SERIALIZED_NAME_ASSET_HISTORY)
  private AssetHistory assetHistory;

  @SerializedName(SERIALIZED_NAME_ERRORS)
  private List<ApiError> errors;

  public AssetHistory getAssetHistory() {
    return assetHistory;
  }

  public List<ApiError> getErrors() {
    return errors;
  }
}
