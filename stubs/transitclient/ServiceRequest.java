// Stand-in for HERE's transit backend client (outside code that no registry serves): the base of every request: a GET on
// the transit server, whose address is the request's base URL or else the system property
// pocketfleet.transit.url, with the parameters in the query.
package transitclient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ServiceRequest {
    private final String baseUrl;
    private final String path;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    protected ServiceRequest(String baseUrl, String path) {
        this.baseUrl = baseUrl;
        this.path = path;
    }

    /** Sets a query parameter; null removes it, a date goes as milliseconds, a collection as a comma list. */
    protected void set(String name, Object value) {
        if (value == null) {
            parameters.remove(name);
        } else if (value instanceof Collection) {
            StringBuilder list = new StringBuilder();
            for (Object item : (Collection<?>) value) {
                list.append(list.length() > 0 ? "," : "").append(item);
            }
            parameters.put(name, list.toString());
        } else {
            parameters.put(name, value instanceof Date ? String.valueOf(((Date) value).getTime()) : String.valueOf(value));
        }
    }

    public void setLanguage(String language) {
        set("lang", language);
    }

    public void setFilter(String filter) {
        set("filter", filter);
    }

    public void setQuery(String query) {
        set("query", query);
    }

    public void setCategory(String category) {
        set("category", category);
    }

    /** This client keeps no answers, so each request goes online. */
    public boolean hasCachedResponse() {
        return false;
    }

    public String getCachedResponse() {
        return null;
    }

    public String getUrl() {
        String base = baseUrl != null && !baseUrl.isEmpty() ? baseUrl : System.getProperty("pocketfleet.transit.url", "");
        StringBuilder url = new StringBuilder(base.endsWith("/") ? base : base + "/").append(path);
        char separator = '?';
        try {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                url.append(separator).append(parameter.getKey()).append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }
}
