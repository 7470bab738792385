package com.dorbeto.base.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters collected by name; subclasses add named setters.
 */
public class BaseParams {
    private final Map<String, String> mParams = new HashMap<>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
