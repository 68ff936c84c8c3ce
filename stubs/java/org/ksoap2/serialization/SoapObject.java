// Stand-in for ksoap2-android (org.ksoap2, not served by any registry): only the members this app uses.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/** An element with a namespace and name and named child values. */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    /** The named child value; throws when there is none. */
    public Object getProperty(String name) {
        if (!properties.containsKey(name)) {
            throw new RuntimeException("illegal property: " + name);
        }
        return properties.get(name);
    }

    public Map<String, Object> properties() {
        return properties;
    }
}
