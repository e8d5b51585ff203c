package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Gson model for a vehicle's positions and events between from and to.
 */
public class AssetHistory {
  public static final String SERIALIZED_NAME_EVENTS = "events";

  public static final String SERIALIZED_NAME_POSITIONS = "positions";

  public static final String SERIALIZED_NAME_FROM = "from";

  public static final String SERIALIZED_NAME_TO = "to";

  @SerializedName(SERIALIZED_NAME_EVENTS)
  private List<HistoricEvent> events;

  @SerializedName(SERIALIZED_NAME_POSITIONS)
  private List<HistoricPosition> positions;

  /**
   * Parsed with ApiClient's pattern, whose Z expects an offset like +0100; any other form fails
   * the whole response.
   */
  @SerializedName(SERIALIZED_NAME_FROM)
  private Date from;

  @SerializedName(SERIALIZED_NAME_TO)
  private Date to;

  public List<HistoricEvent> getEvents() {
    return events;
  }

  public List<HistoricPosition> getPositions() {
    return positions;
  }

  /**
   * DrivingHistoryMapper requires from and to, although nothing here enforces them.
   */
  public Date getFrom() {
    return from;
  }

  public Date getTo() {
    return to;
  }
}
