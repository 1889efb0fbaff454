/*
 * Maps a model's own declared fields to and from org.json objects by reflection, using each field
 * name as the JSON key. toJsonObject writes every declared field value. fromJsonObject builds a
 * fresh instance and fills only String, Short, Integer and BigDecimal fields from matching keys,
 * leaving fields of any other type unset. Both read getDeclaredFields of the runtime class, so a
 * subclass sees only its own fields and not the inherited others map. Errors are logged and
 * swallowed rather than thrown.
 */
package com.garvirix.octopus.rest;

import android.util.Log;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseModel {

    /**
     * Declared here, so it shows up in toJsonObject output only for a plain BaseModel instance and
     * never for a subclass.
     */
    private Map<String, Object> others = new HashMap<>();

    public BaseModel() {
    }

    public Map<String, Object> getOthers() {
        return others;
    }

    /**
     * Converts the JavaModel to a JsonObject
     *
     * @return The JsonObject representing the model.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            Field[] allFields = this.getClass().getDeclaredFields();
            for (Field field : allFields) {
                // Needed because model fields are private; any failure in the loop ends it, and
                // the JSON built so far is returned.
                field.setAccessible(true);
                jsonObject.put(
                        field.getName(),
                        field.get(this));
            }
        } catch (Exception ex) {
            Log.e("toJsonObject", ex.toString());
        }
        return jsonObject;
    }

    /**
     * @param type       The BaseModel subclass to create
     * @param jsonObject The JSONObject whose values are copied into the new model
     * @return An instance of type holding the jsonObject's values, or null if jsonObject is null
     */
    public static BaseModel fromJsonObject(Class<BaseModel> type, JSONObject jsonObject) {
        BaseModel model = null;
        try {
            if (jsonObject != null) {
                // Requires an accessible no-argument constructor; if creation fails, model stays
                // null and null is returned.
                model = type.newInstance();
                Field[] allFields = model.getClass().getDeclaredFields();
                for (Field field : allFields) {
                    field.setAccessible(true);
                    if (jsonObject.has(field.getName())) {
                        // Every value is read as a string and then parsed for the field's type,
                        // e.g. "12.50" into a BigDecimal. A parse failure, such as 70000 for a
                        // Short, stops the loop and returns a partly filled model.
                        String stringVal = jsonObject.getString(field.getName());
                        if (field.getType().equals(String.class)) {
                            field.set(model, stringVal);
                        }
                        if (field.getType().equals(Short.class)) {
                            Short shortVal = Short.valueOf(stringVal);
                            field.set(model, shortVal);
                        }
                        if (field.getType().equals(Integer.class)) {
                            Integer intVal = Integer.valueOf(stringVal);
                            field.set(model, intVal);
                        }
                        if (field.getType().equals(BigDecimal.class)) {
                            BigDecimal decimalVal = new BigDecimal(stringVal);
                            field.set(model, decimalVal);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("fromJsonObject", ex.toString());
        }
        return model;
    }

}
