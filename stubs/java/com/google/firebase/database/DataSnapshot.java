// Stand-in for the Firebase Realtime Database (not served): a node read from the local JSON file.
package com.google.firebase.database;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    /** Maps JSON onto public fields, skipping those marked {@link Exclude}. */
    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes field) {
                    return field.getAnnotation(Exclude.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private final String key;
    /** The node, or null if nothing is there. */
    private final JsonElement value;
    /** Children in query order, or null to list the node's children in key order. */
    private final List<DataSnapshot> children;

    DataSnapshot(String key, JsonElement value, List<DataSnapshot> children) {
        this.key = key;
        this.value = value;
        this.children = children;
    }

    /** The last name of this node's path; null for the root. */
    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        if (children != null) {
            return children;
        }
        List<DataSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : Query.children(value)) {
            list.add(new DataSnapshot(entry.getKey(), entry.getValue(), null));
        }
        return list;
    }

    /** This node mapped onto {@code valueType} with Gson, or null if nothing is there. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : GSON.fromJson(value, valueType);
    }
}
