/*
 * The caller fills it step by step: headers one value at a time, then the status and entity;
 * nothing is final or checked.
 */
package com.garvirix.octopus.rest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP answer: its headers (a name may repeat, and the status line comes under a null name),
 * its status code and the entity read from a 2xx body.
 */
public class RestResponse<T> {

    private Map<String, List<String>> headers = new HashMap<String, List<String>>();

    private int statusCode;

    private T entity;

    /**
     * Creates a list the first time a name appears and appends after that, so repeated headers
     * keep their arrival order; a null name works because HashMap accepts a null key.
     */
    public void putHeader(String name, String value) {
        if (!headers.containsKey(name)) {
            headers.put(name, new ArrayList<String>());
        }
        headers.get(name).add(value);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }
}
