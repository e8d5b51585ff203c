package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an error the backend reports beside its data.
 */
public class ApiError {
  public static final String SERIALIZED_NAME_TYPE = "type";

  /**
   * Gson sets this field by reflection; it stays null when the key is absent.
   */
  @SerializedName(SERIALIZED_NAME_TYPE)
  private ScopeError type;

  public ScopeError getType() {
    return type;
  }
}
