package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Gson model for one vehicle group.
 */
public class Group {
  public static final String SERIALIZED_NAME_ID = "id";

  public static final String SERIALIZED_NAME_NAME = "name";

  /**
   * As with Driver's id, a malformed id string fails the parse of the whole response.
   */
  @SerializedName(SERIALIZED_NAME_ID)
  private UUID id;

  @SerializedName(SERIALIZED_NAME_NAME)
  private String name;

  public UUID getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
