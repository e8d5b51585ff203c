// Stand-in for HERE's transit backend client (outside code that no registry serves): a stop that a section passes.
package urban.mobility.service.client.core.model;

public class IntermediateStopInfo extends mobility.client.core.api.requests.model.IntermediateStopRecord {
}
