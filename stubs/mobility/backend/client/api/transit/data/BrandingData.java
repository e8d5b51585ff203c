// Stand-in for HERE's transit backend client (outside code that no registry serves): an alert's branding.
package mobility.backend.client.api.transit.data;

import java.util.Date;
import urban.mobility.service.client.core.model.OptionalValue;

public class BrandingData {
    public OptionalValue<String> name;
    public OptionalValue<Date> date;
    public OptionalValue<String> url;
    public OptionalValue<String> imageUrl;
    public OptionalValue<String> copyright;
}
