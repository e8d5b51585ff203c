package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Error type the backend reports; MISSING_SCOPE means the token lacks the fleet scope.
 */
public enum ScopeError {
  /**
   * Any other error string reads as null, not as a parse failure.
   */
  @SerializedName("missing_scope")
  MISSING_SCOPE
}
