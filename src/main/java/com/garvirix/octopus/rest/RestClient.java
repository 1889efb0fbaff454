/*
 * Sends JSON requests over HttpURLConnection to paths under a fixed base URL and turns the replies
 * into RestResponse objects that hold headers, status and an optional BaseModel entity. The post
 * methods and isHealth all go through execute. It builds the URL, sets the method and headers,
 * writes the model's JSON body, and then reads either the normal stream or the error stream.
 * processResponse parses a body only for 2xx statuses other than 204, using
 * BaseModel.fromJsonObject with the requested entity class. checkErrorAndThrow turns any non-2xx
 * status into a RuntimeException.
 */
package com.garvirix.octopus.rest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP rest client implementation based on HttpURLConnection.
 */
public class RestClient {

    public static final String CONTENT_TYPE_HEADER = "Content-Type";

    public static final String SEPARATOR = "/";

    private String baseUrl;

    public RestClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // Guarantees a trailing slash between base and path, e.g. base "svc/api" becomes
        // "svc/api/"; buildUrl then strips a leading slash from the path.
        if (!this.baseUrl.endsWith("/")) {
            this.baseUrl += "/";
        }
    }

    public LoginAttempt postLoginAttempt(LoginAttempt loginAttempt) {
        // Passing LoginAttempt.class makes the entity a LoginAttempt, so the cast holds. The
        // entity is null for a 204 reply or a body that is not a JSON object.
        RestResponse<BaseModel> response = execute(HttpMethod.POST, "login-attempts", loginAttempt, null, null, LoginAttempt.class);
        checkErrorAndThrow(response);
        return (LoginAttempt) response.getEntity();
    }

    public OrderAttempt postOrderAttempt(OrderAttempt orderAttempt) {
        RestResponse<BaseModel> response = execute(HttpMethod.POST, "order-attempts", orderAttempt, null, null, OrderAttempt.class);
        checkErrorAndThrow(response);
        return (OrderAttempt) response.getEntity();
    }

    public Boolean isHealth() {
        RestResponse<BaseModel> response = execute(HttpMethod.GET, "currencies/USD", null, null, null, BaseModel.class);
        // Any 2xx counts as healthy, e.g. 204/100 = 2. 4xx and 5xx replies return false, but a
        // connection failure with no error status surfaces as a RuntimeException from execute.
        if (response.getStatusCode() / 100 == 2)
            return true;
        else
            return false;
    }

    protected RestResponse<BaseModel> execute(HttpMethod httpMethod, String uri, BaseModel httpRequestBody,
                                         Map<String, String> headers, Map<String, String> queryParameters,
                                         Class responseEntityType) {
        RestResponse<BaseModel> response = null;
        HttpURLConnection httpUrlConnection = null;

        try {
            URL address = new URL(this.buildUrl(uri, queryParameters));
            httpUrlConnection = (HttpURLConnection) address.openConnection();
            // Must run before getOutputStream, because writing a body needs doOutput, which is set
            // from the method's request-body flag.
            this.setMethod(httpUrlConnection, httpMethod);
            appendHeader(httpUrlConnection, headers, "application/json");

            // write http body
            if (httpRequestBody != null ) {
                // Serialized with BaseModel.toJsonObject, so only the subclass's own non-null
                // fields are sent, encoded as UTF-8.
                String content = httpRequestBody.toJsonObject().toString();
                OutputStream os = new BufferedOutputStream(httpUrlConnection.getOutputStream());
                os.write(content.getBytes("UTF-8"));
                os.flush();
                os.close();
            }

            // read response
            response = processResponse(httpUrlConnection, httpUrlConnection.getInputStream(), responseEntityType);
            return response;
        } catch (Exception e) {
            try {
                // getInputStream throws for statuses of 400 and up, so those replies land here and
                // are parsed from the error stream. Any other failure, such as an unreachable
                // host, is rethrown wrapped.
                if (httpUrlConnection != null && httpUrlConnection.getResponseCode() >= 400) {
                    response = processResponse(httpUrlConnection, httpUrlConnection.getErrorStream(), responseEntityType);
                } else {
                    throw new RuntimeException("DATA_COMMUNICATION_ERROR", e);
                }
            } catch (Exception e2) {
                throw new RuntimeException("DATA_COMMUNICATION_ERROR", e2);
            }
        } finally {
            if (httpUrlConnection != null) {
                // Releases the connection on every path, including after an error reply has been
                // parsed.
                httpUrlConnection.disconnect();
            }
        }
        return response;
    }

    private String buildUrl(String relativeUrl, Map<String, String> queryParameters) {
        // Example: "/login-attempts" and "login-attempts" both resolve to the base followed by
        // "login-attempts".
        String actualRelativeUrl = relativeUrl.startsWith(SEPARATOR) ? relativeUrl.substring(SEPARATOR.length()) : relativeUrl;

        String url = baseUrl + actualRelativeUrl;

        String encodeUrlParameters = encodeParameters(queryParameters);
        // A null or empty parameter map adds no "?".
        if (encodeUrlParameters != null && !encodeUrlParameters.isEmpty()) {
            url += ("?" + encodeUrlParameters);
        }

        return url;
    }

    private void appendHeader(HttpURLConnection httpUrlConnection, Map<String, String> headers, String contentType) {
        // append header
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // addRequestProperty keeps earlier values for the same name. Content-Type is set
                // after the loop, so it replaces any value the caller supplied.
                httpUrlConnection.addRequestProperty(header.getKey(), header.getValue());
            }
        }

        httpUrlConnection.setRequestProperty(CONTENT_TYPE_HEADER, contentType);
    }

    private void setMethod(HttpURLConnection httpUrlConnection, HttpMethod httpMethod) throws ProtocolException {
        httpUrlConnection.setRequestMethod(httpMethod.getName());
        httpUrlConnection.setDoOutput(httpMethod.getHasRequestBody());
    }

    private RestResponse<BaseModel> processResponse(HttpURLConnection httpUrlConnection, InputStream resultStream,
                                               Class responseEntityType) throws IOException {
        RestResponse<BaseModel> restResponse = new RestResponse<BaseModel>();

        Map<String, List<String>> header = httpUrlConnection.getHeaderFields();
        for (Map.Entry<String, List<String>> h: header.entrySet()) {
            // Each value of a multi-valued header is passed to its own putHeader call.
            for (String hValue: h.getValue()) {
                restResponse.putHeader(h.getKey(), hValue);
            }
        }
        restResponse.setStatusCode(httpUrlConnection.getResponseCode());

        // server return success result
        if (httpUrlConnection.getResponseCode() != 204 && (restResponse.getStatusCode() / 100 == 2)) {
            BufferedInputStream in = new BufferedInputStream(resultStream);
            final byte[] buf = new byte[4096];
            int size = -1;
            // Decoded once at the end, so a character split across two reads stays whole.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((size = in.read(buf, 0, buf.length)) != -1) {
                bytes.write(buf, 0, size);
            }
            String content = bytes.toString("UTF-8");
            JSONObject jsonResponseEntity = null;
            try {
                jsonResponseEntity = new JSONObject(content);
            } catch (JSONException e) {
                // a body that is not a JSON object leaves the entity null
            }
            // fromJsonObject returns null for a null object, so a body that is not JSON gives a
            // null entity rather than an error.
            restResponse.setEntity(BaseModel.fromJsonObject(responseEntityType, jsonResponseEntity));

        }

        return restResponse;
    }

    private String encodeParameters(Map<String,String> params) {
        if (params == null)
            return null;

        StringBuilder buf = new StringBuilder();
        for (Map.Entry<String,String> e: params.entrySet()) {
            if (buf.length() > 0) {
                buf.append("&");
            }
            // URLEncoder turns spaces into "+", so {q: "a b", n: "1"} becomes q=a+b&n=1, with
            // pairs in the map's iteration order.
            buf.append(URLEncoder.encode(e.getKey()))
                    .append("=")
                    .append(URLEncoder.encode(e.getValue()));
        }
        return buf.toString();
    }

    protected void checkErrorAndThrow(RestResponse restResponse){
        // Integer division groups statuses by the hundred: 201/100 = 2 passes, and 404/100 = 4
        // throws.
        if (restResponse.getStatusCode()/100!=2){
            throw new RuntimeException("GarviRix Server Error");
        }
    }
}
