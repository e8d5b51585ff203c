// Stand-in for HERE's transit backend client (outside code that no registry serves): an operator of this family.
package transitclient.model;

public class OperatorData extends mobility.backend.client.api.transit.data.OperatorData {
}
