package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a vehicle's ratings; a rating stays null when its JSON key is absent or holds
 * another value.
 */
public class Notifications {
  public static final String SERIALIZED_NAME_CURRENTNESS = "currentness";

  public static final String SERIALIZED_NAME_MOVEMENT = "movement";

  /**
   * Null covers both an absent key and an unrecognised value, and callers cannot tell the two
   * apart.
   */
  @SerializedName(SERIALIZED_NAME_CURRENTNESS)
  private Currentness currentness;

  @SerializedName(SERIALIZED_NAME_MOVEMENT)
  private Movement movement;

  public Currentness getCurrentness() {
    return currentness;
  }

  public Movement getMovement() {
    return movement;
  }

  /**
   * Currentness: how recent the last position is. rating; Gson reads the lowercase wire value, and
   * any other value becomes null.
   */
  public enum Currentness {
    /**
     * A new rating level needs its own constant with its wire name here. Until then it reads as
     * null.
     */
    @SerializedName("warning")
    WARNING,

    @SerializedName("exception")
    EXCEPTION
  }

  /**
   * Movement: whether the vehicle moves as expected. rating; Gson reads the lowercase wire value,
   * and any other value becomes null.
   */
  public enum Movement {
    @SerializedName("warning")
    WARNING,

    @SerializedName("exception")
    EXCEPTION
  }
}
