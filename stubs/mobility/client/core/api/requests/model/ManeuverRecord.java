// Stand-in for HERE's transit backend client (outside code that no registry serves): a walking instruction: action, compass direction, its points and distance.
package mobility.client.core.api.requests.model;

import mobility.service.client.api.core.model.PointList;
import urban.mobility.service.client.core.model.OptionalValue;

public class ManeuverRecord {
    public enum Action { DEPART, ARRIVE }

    public enum Direction { NORTH, NORTH_EAST, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST, WEST, NORTH_WEST }

    public Action action;
    public Direction direction;
    public String instruction;
    public PointList points;
    public OptionalValue<String> roadName;
    public OptionalValue<String> nextRoad;
    public long distance;
    public OptionalValue<Integer> sequence;
}
