/*
 * Holds a snapshot of one driver's working state and driving-time counters as a Gson-mapped
 * record, with each field tied to a snake_case JSON key through its SERIALIZED_NAME constant. The
 * nested WorkingState enum carries its own Gson adapter, so working_state is read and written as a
 * lower-case string rather than a constant name. Fields are nullable wrappers set through
 * chainable methods that return this or through void setters. equals, hashCode and toString cover
 * all eleven fields in one shared order.
 */
package com.garsatro.pocketfleet.v1.model2;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

public class MobileDriverState {

  public static final String SERIALIZED_NAME_ASSET_ID = "asset_id";

  public static final String SERIALIZED_NAME_CURRENT_DAILY_DRIVING_TIME = "current_daily_driving_time";

  public static final String SERIALIZED_NAME_CURRENT_WORKING_STATE_DURATION = "current_working_state_duration";

  public static final String SERIALIZED_NAME_DAILY_DRIVING_TIMES_EXCEEDED = "daily_driving_times_exceeded";

  public static final String SERIALIZED_NAME_DRIVER_ID = "driver_id";

  public static final String SERIALIZED_NAME_DRIVER_STATE_OUTDATED = "driver_state_outdated";

  public static final String SERIALIZED_NAME_DRIVING_TIME_PREVIOUS_AND_CURRENT_WEEK = "driving_time_previous_and_current_week";

  public static final String SERIALIZED_NAME_REMAINING_CURRENT_DRIVING_TIME = "remaining_current_driving_time";

  public static final String SERIALIZED_NAME_REMAINING_DRIVING_TIME_OF_CURRENT_WEEK = "remaining_driving_time_of_current_week";

  public static final String SERIALIZED_NAME_SAMPLE_DATE_TIME = "sample_date_time";

  public static final String SERIALIZED_NAME_WORKING_STATE = "working_state";

  @SerializedName(SERIALIZED_NAME_ASSET_ID)
  private String assetId;

  /**
   * Counters and durations are Integer rather than int, so an unset value stays null instead of 0,
   * and callers must check for null before unboxing.
   */
  @SerializedName(SERIALIZED_NAME_CURRENT_DAILY_DRIVING_TIME)
  private Integer currentDailyDrivingTime;

  @SerializedName(SERIALIZED_NAME_CURRENT_WORKING_STATE_DURATION)
  private Integer currentWorkingStateDuration;

  @SerializedName(SERIALIZED_NAME_DAILY_DRIVING_TIMES_EXCEEDED)
  private Integer dailyDrivingTimesExceeded;

  @SerializedName(SERIALIZED_NAME_DRIVER_ID)
  private String driverId;

  /**
   * This Boolean has three states: true, false, or null when unset.
   */
  @SerializedName(SERIALIZED_NAME_DRIVER_STATE_OUTDATED)
  private Boolean driverStateOutdated;

  @SerializedName(SERIALIZED_NAME_DRIVING_TIME_PREVIOUS_AND_CURRENT_WEEK)
  private Integer drivingTimePreviousAndCurrentWeek;

  @SerializedName(SERIALIZED_NAME_REMAINING_CURRENT_DRIVING_TIME)
  private Integer remainingCurrentDrivingTime;

  @SerializedName(SERIALIZED_NAME_REMAINING_DRIVING_TIME_OF_CURRENT_WEEK)
  private Integer remainingDrivingTimeOfCurrentWeek;

  /**
   * equals compares this with Date.equals, so two snapshots match here only at the same
   * millisecond instant.
   */
  @SerializedName(SERIALIZED_NAME_SAMPLE_DATE_TIME)
  private Date sampleDateTime;

  /**
   * Held as the nested enum, so Gson reads it through WorkingState.Adapter, and an unrecognised
   * string makes fromValue throw IllegalArgumentException during the read.
   */
  @SerializedName(SERIALIZED_NAME_WORKING_STATE)
  private WorkingState workingState;

  /**
   * Shifts every continuation line of a nested value by four spaces, keeping multi-line nested
   * output indented under its label; null prints as the text null.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Fluent setters assign without validation and return this for chaining, e.g. new
   * MobileDriverState().driverId(d).workingState(WorkingState.DRIVING).
   */
  public MobileDriverState assetId(String assetId) {
    this.assetId = assetId;
    return this;
  }

  public MobileDriverState currentDailyDrivingTime(Integer currentDailyDrivingTime) {
    this.currentDailyDrivingTime = currentDailyDrivingTime;
    return this;
  }

  public MobileDriverState currentWorkingStateDuration(Integer currentWorkingStateDuration) {
    this.currentWorkingStateDuration = currentWorkingStateDuration;
    return this;
  }

  public MobileDriverState dailyDrivingTimesExceeded(Integer dailyDrivingTimesExceeded) {
    this.dailyDrivingTimesExceeded = dailyDrivingTimesExceeded;
    return this;
  }

  public MobileDriverState driverId(String driverId) {
    this.driverId = driverId;
    return this;
  }

  public MobileDriverState driverStateOutdated(Boolean driverStateOutdated) {
    this.driverStateOutdated = driverStateOutdated;
    return this;
  }

  public MobileDriverState drivingTimePreviousAndCurrentWeek(Integer drivingTimePreviousAndCurrentWeek) {
    this.drivingTimePreviousAndCurrentWeek = drivingTimePreviousAndCurrentWeek;
    return this;
  }

  /**
   * Requires the exact same runtime class, then compares all eleven fields with Objects.equals.
   * Two nulls match, and workingState compares by enum identity.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MobileDriverState mobileDriverState = (MobileDriverState)o;
    return Objects.equals(driverId, mobileDriverState.driverId) &&
      Objects.equals(assetId, mobileDriverState.assetId) &&
      Objects.equals(sampleDateTime, mobileDriverState.sampleDateTime) &&
      Objects.equals(driverStateOutdated, mobileDriverState.driverStateOutdated) &&
      Objects.equals(workingState, mobileDriverState.workingState) &&
      Objects.equals(currentWorkingStateDuration, mobileDriverState.currentWorkingStateDuration) &&
      Objects.equals(remainingCurrentDrivingTime, mobileDriverState.remainingCurrentDrivingTime) &&
      Objects.equals(remainingDrivingTimeOfCurrentWeek, mobileDriverState.remainingDrivingTimeOfCurrentWeek) &&
      Objects.equals(dailyDrivingTimesExceeded, mobileDriverState.dailyDrivingTimesExceeded) &&
      Objects.equals(drivingTimePreviousAndCurrentWeek, mobileDriverState.drivingTimePreviousAndCurrentWeek) &&
      Objects.equals(currentDailyDrivingTime, mobileDriverState.currentDailyDrivingTime);
  }

  public String getAssetId() {
    return assetId;
  }

  public Integer getCurrentDailyDrivingTime() {
    return currentDailyDrivingTime;
  }

  public Integer getCurrentWorkingStateDuration() {
    return currentWorkingStateDuration;
  }

  public Integer getDailyDrivingTimesExceeded() {
    return dailyDrivingTimesExceeded;
  }

  public String getDriverId() {
    return driverId;
  }

  public Boolean getDriverStateOutdated() {
    return driverStateOutdated;
  }

  public Integer getDrivingTimePreviousAndCurrentWeek() {
    return drivingTimePreviousAndCurrentWeek;
  }

  public Integer getRemainingCurrentDrivingTime() {
    return remainingCurrentDrivingTime;
  }

  public Integer getRemainingDrivingTimeOfCurrentWeek() {
    return remainingDrivingTimeOfCurrentWeek;
  }

  public Date getSampleDateTime() {
    return sampleDateTime;
  }

  public WorkingState getWorkingState() {
    return workingState;
  }

  /**
   * Uses the same fields in the same order as equals, so equal snapshots produce equal hash codes.
   * Changing a field later changes the hash of an object already stored in a hash-based
   * collection.
   */
  @Override
  public int hashCode() {
    return Objects.hash(driverId, assetId, sampleDateTime, driverStateOutdated, workingState, currentWorkingStateDuration, remainingCurrentDrivingTime, remainingDrivingTimeOfCurrentWeek, dailyDrivingTimesExceeded, drivingTimePreviousAndCurrentWeek, currentDailyDrivingTime);
  }

  public MobileDriverState remainingCurrentDrivingTime(Integer remainingCurrentDrivingTime) {
    this.remainingCurrentDrivingTime = remainingCurrentDrivingTime;
    return this;
  }

  public MobileDriverState remainingDrivingTimeOfCurrentWeek(Integer remainingDrivingTimeOfCurrentWeek) {
    this.remainingDrivingTimeOfCurrentWeek = remainingDrivingTimeOfCurrentWeek;
    return this;
  }

  public MobileDriverState sampleDateTime(Date sampleDateTime) {
    this.sampleDateTime = sampleDateTime;
    return this;
  }

  /**
   * Void setters write the same fields as the fluent methods.
   */
  public void setAssetId(String assetId) {
    this.assetId = assetId;
  }

  public void setCurrentDailyDrivingTime(Integer currentDailyDrivingTime) {
    this.currentDailyDrivingTime = currentDailyDrivingTime;
  }

  public void setCurrentWorkingStateDuration(Integer currentWorkingStateDuration) {
    this.currentWorkingStateDuration = currentWorkingStateDuration;
  }

  public void setDailyDrivingTimesExceeded(Integer dailyDrivingTimesExceeded) {
    this.dailyDrivingTimesExceeded = dailyDrivingTimesExceeded;
  }

  public void setDriverId(String driverId) {
    this.driverId = driverId;
  }

  public void setDriverStateOutdated(Boolean driverStateOutdated) {
    this.driverStateOutdated = driverStateOutdated;
  }

  public void setDrivingTimePreviousAndCurrentWeek(Integer drivingTimePreviousAndCurrentWeek) {
    this.drivingTimePreviousAndCurrentWeek = drivingTimePreviousAndCurrentWeek;
  }

  public void setRemainingCurrentDrivingTime(Integer remainingCurrentDrivingTime) {
    this.remainingCurrentDrivingTime = remainingCurrentDrivingTime;
  }

  public void setRemainingDrivingTimeOfCurrentWeek(Integer remainingDrivingTimeOfCurrentWeek) {
    this.remainingDrivingTimeOfCurrentWeek = remainingDrivingTimeOfCurrentWeek;
  }

  public void setSampleDateTime(Date sampleDateTime) {
    this.sampleDateTime = sampleDateTime;
  }

  public void setWorkingState(WorkingState workingState) {
    this.workingState = workingState;
  }

  /**
   * The workingState line prints the enum's lower-case JSON value, because WorkingState.toString
   * returns it, e.g. "workingState: driving".
   */
  @Override
  public String toString() {
    String sb = "class MobileDriverState {\n" +
      "    driverId: " + toIndentedString(driverId) + "\n" +
      "    assetId: " + toIndentedString(assetId) + "\n" +
      "    sampleDateTime: " + toIndentedString(sampleDateTime) + "\n" +
      "    driverStateOutdated: " + toIndentedString(driverStateOutdated) + "\n" +
      "    workingState: " + toIndentedString(workingState) + "\n" +
      "    currentWorkingStateDuration: " + toIndentedString(currentWorkingStateDuration) + "\n" +
      "    remainingCurrentDrivingTime: " + toIndentedString(remainingCurrentDrivingTime) + "\n" +
      "    remainingDrivingTimeOfCurrentWeek: " + toIndentedString(remainingDrivingTimeOfCurrentWeek) + "\n" +
      "    dailyDrivingTimesExceeded: " + toIndentedString(dailyDrivingTimesExceeded) + "\n" +
      "    drivingTimePreviousAndCurrentWeek: " + toIndentedString(drivingTimePreviousAndCurrentWeek) + "\n" +
      "    currentDailyDrivingTime: " + toIndentedString(currentDailyDrivingTime) + "\n" +
      "}";
    return sb;
  }

  /**
   * Behaves like the other fluent methods; passing null clears the state, and Gson leaves a null
   * field out when writing under its default settings.
   */
  public MobileDriverState workingState(WorkingState workingState) {
    this.workingState = workingState;
    return this;
  }

  /**
   * Current working state of the driver.
   */
  @JsonAdapter(WorkingState.Adapter.class)
  public enum WorkingState {
    /**
     * Each constant carries the exact string used in JSON, and the adapter maps between the two.
     * Renaming a constant leaves the wire format unchanged, but editing its string changes it.
     */
    RESTING("resting"),

    AVAILABLE("available"),

    WORKING("working"),

    DRIVING("driving");

    private String value;

    WorkingState(String value) {
      this.value = value;
    }

    /**
     * Scans the four constants with a case-sensitive match: "driving" returns DRIVING, while
     * "Driving", an unknown word or null throws IllegalArgumentException naming the input.
     */
    public static WorkingState fromValue(String input) {
      for (WorkingState b : WorkingState.values()) {
        if (b.value.equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    public String getValue() {
      return value;
    }

    /**
     * Returns the JSON string rather than the constant name, so concatenation and logging show
     * resting, not RESTING; name() still gives the constant name.
     */
    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<WorkingState> {
      @Override
      public void write(final JsonWriter jsonWriter, final WorkingState enumeration) throws IOException {
        // Emits the enum's string, e.g. AVAILABLE becomes "available".
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public WorkingState read(final JsonReader jsonReader) throws IOException {
        // Reads the next token as a string and resolves it through fromValue, so reading exactly
        // inverts write for all four values.
        String value = jsonReader.nextString();
        return WorkingState.fromValue(value);
      }
    }
  }
}
