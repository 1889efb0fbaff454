package com.garvirix.octopus.rest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * JSON marshaling/unmarshalling implementation.
 */
public class JsonMarshaller {

    /**
     * Shared instance. The mapper is fully configured in the constructor before it is published.
     */
    public static final JsonMarshaller DEFAULT = new JsonMarshaller();

    /** Jackson JSON object mapper (thread safe) */
    private ObjectMapper objectMapper = new ObjectMapper();

    public JsonMarshaller() {
        // Unknown JSON properties are ignored rather than failing, so extra server fields do not
        // break deserialization.
        this.objectMapper = objectMapper.configure(
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /* JSON Marshalling */

    /**
     * Marshall the object to JSON string
     *
     * @param obj
     * @return JSON string
     */
    public <T> String marshall(T obj) {
        try {
            return objectMapper.writeValueAsString(obj);
        } catch (JsonProcessingException jpe) {
            throw new RuntimeException("fail to marshall the object", jpe);
        }
    }

    /* JSON Unmarshalling */

    /**
     * Unmarshall the JSON string content to an object of type <T>
     *
     * @param clazz
     * @param json
     * @return de-serialized object
     */
    public <T> T unmarshall(Class<T> clazz, String json) {
        try {
            return objectMapper.readValue(json, clazz);
        } catch (IOException e) {
            throw new RuntimeException("fail to unmarshall the object ", e);
        }
    }

    /**
     * Unmarshall the JSON string content to an object of type <T>
     *
     * @param clazz
     * @param reader
     * @return de-serialized object
     */
    public <T> T unmarshall(Class<T> clazz, Reader reader) {
        try {
            return objectMapper.readValue(reader, clazz);
        } catch (IOException e) {
            throw new RuntimeException("fail to unmarshall the object ", e);
        }
    }

    /**
     * Unlike the Class-based overloads, the TypeReference overloads let IOException propagate to
     * the caller.
     */
    public <T> T unmarshall(TypeReference<T> typeRef, InputStream stream) throws IOException {
        return objectMapper.readValue(stream, typeRef);
    }

    public <T> T unmarshall(TypeReference<T> typeRef, String response) throws IOException {
        return objectMapper.readValue(response, typeRef);
    }

}
