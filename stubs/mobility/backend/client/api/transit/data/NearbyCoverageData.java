// Stand-in for HERE's transit backend client (outside code that no registry serves): the transit coverage near
// a point.
package mobility.backend.client.api.transit.data;

import urban.mobility.service.client.core.model.ExploredCoverageInfo;
import urban.mobility.service.client.core.model.OptionalValue;

public class NearbyCoverageData {
    public String name;
    public boolean valid;
    public int count;
    public int distance;
    public int duration;
    public OptionalValue<String> coverageType;
    public OptionalValue<ExploredCoverageInfo> exploredCoverage;
    public OptionalValue<String> city;
}
