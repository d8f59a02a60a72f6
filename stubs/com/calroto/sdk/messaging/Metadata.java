// Stand-in for the Layer messaging SDK's conversation metadata (renamed com.calroto.sdk): nested values read by dotted key paths.
package com.calroto.sdk.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

public class Metadata {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Metadata(Map<?, ?> values) {
        set(values);
    }

    /** Replaces the values with these, as the chat service last had them. */
    public void set(Map<?, ?> newValues) {
        values.clear();
        for (Map.Entry<?, ?> entry : newValues.entrySet()) {
            Object value = entry.getValue();
            values.put(String.valueOf(entry.getKey()), value instanceof Map ? new Metadata((Map<?, ?>) value) : value);
        }
    }

    public Object get(String keyPath) {
        Object value = this;
        for (String key : keyPath.split("\\.", -1)) {
            if (!(value instanceof Metadata)) return null;
            value = ((Metadata) value).values.get(key);
        }
        return value;
    }
}
