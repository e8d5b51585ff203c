// Stand-in for HERE's transit backend client (outside code that no registry serves): a link to an operator's page.
package mobility.client.core.api.requests.model;

import urban.mobility.service.client.core.model.OptionalValue;

public class LinkRecord {
    public enum Type {
        WEBSITE, TARIFF, OTHER
    }

    public String id;
    public OptionalValue<String> name;
    public OptionalValue<String> label;
    public Type type;
}
