/*
 * Fixed constants whose final fields are set once in the constructor; GET carries no request body
 * and POST does.
 */
package com.garvirix.octopus.rest;

/**
 * The HTTP methods RestClient sends, with whether a request body goes with them.
 */
public enum HttpMethod {
    GET("GET", false),
    POST("POST", true);

    private final String name;

    /**
     * A boxed Boolean, but both constants pass literals, so it is never null.
     */
    private final Boolean hasRequestBody;

    HttpMethod(String name, Boolean hasRequestBody) {
        this.name = name;
        this.hasRequestBody = hasRequestBody;
    }

    public String getName() {
        return name;
    }

    public Boolean getHasRequestBody() {
        return hasRequestBody;
    }
}
