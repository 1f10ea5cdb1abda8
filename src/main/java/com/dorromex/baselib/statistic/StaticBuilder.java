/*
 * Collects one statistic event's name and string parameters through chained setters, for
 * StatisticUtils to turn into one JSON entry of an upload.
 */
package com.dorromex.baselib.statistic;

import java.util.HashMap;

public class StaticBuilder {
    private String eventName;
    private HashMap<String, String> params = new HashMap<>();

    public StaticBuilder setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public StaticBuilder addParams(HashMap<String, String> params) {
        if (params == null) {
            return this;
        }
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.putAll(params);
        return this;
    }

    /**
     * Null keys or values are dropped without notice, and a repeated key overwrites the earlier
     * value.
     */
    public StaticBuilder addParam(String key,String value) {
        if (key == null || value == null) {
            return this;
        }
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key,value);
        return this;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Returns the field itself, so changes the caller makes to the map also change this builder.
     */
    public HashMap<String, String> getParams() {
        return params;
    }
}
