// Stand-in for the Firebase Realtime Database (not served): orders and filters children read from the local JSON file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An immutable query: every call returns a new Query. Children are ordered like Firebase does:
 * without orderByChild by key; with orderByChild by that child's value (missing, then false, true, numbers,
 * strings, objects), ties by key. Filters compare the ordering value; without orderByChild every
 * child's ordering value is missing (as with unprioritised data in Firebase).
 */
public class Query {

    /** Listeners added and not removed since; a removed listener gets no pending result. */
    private static final Set<ValueEventListener> listening = new HashSet<>();

    private final List<String> path;
    /** Path of the child to order by, or null for key order. */
    private final List<String> orderBy;
    /** Inclusive bounds on the ordering value, or null for none. */
    private final JsonElement start;
    private final JsonElement end;

    Query(List<String> path, List<String> orderBy, JsonElement start, JsonElement end) {
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    List<String> getPath() {
        return path;
    }

    public Query orderByChild(String key) {
        return new Query(path, Collections.unmodifiableList(splitPath(key)), start, end);
    }

    /** Keeps the children whose ordering value is the string {@code value}. */
    public Query equalTo(String value) {
        JsonElement bound = value == null ? null : new JsonPrimitive(value);
        return new Query(path, orderBy, bound, bound);
    }

    /** Keeps the children whose ordering value is {@code >= value}; strings and objects also pass. */
    public Query startAt(double value) {
        return new Query(path, orderBy, new JsonPrimitive(new BigDecimal(value)), end);
    }

    /**
     * Reads the database file now and delivers one result on the main Looper after this returns:
     * onDataChange with the matching children, or onCancelled if the file can't be read or parsed,
     * unless the listener is removed before then.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listening.add(listener);
        Handler handler = new Handler(Looper.getMainLooper());
        File file = new File(System.getProperty(FirebaseDatabase.FILE_PROPERTY,
                FirebaseDatabase.DEFAULT_FILE));
        try {
            final DataSnapshot snapshot = read(file);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listening.contains(listener)) {
                        listener.onDataChange(snapshot);
                    }
                }
            });
        } catch (IOException | JsonParseException e) {
            final DatabaseError error = new DatabaseError(
                    "Can't read database file " + file + ": " + e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listening.contains(listener)) {
                        listener.onCancelled(error);
                    }
                }
            });
        }
        return listener;
    }

    /** Stops calls to {@code listener}, whichever query it was added to. */
    public void removeEventListener(ValueEventListener listener) {
        listening.remove(listener);
    }

    private DataSnapshot read(File file) throws IOException {
        JsonElement root;
        try (Reader reader = new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(reader);
        }
        JsonElement node = childAt(root, path);
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        if (node == null || node.isJsonPrimitive()) {
            return new DataSnapshot(key, node, Collections.<DataSnapshot>emptyList());
        }

        // Filter in key order, then sort stably by ordering value so ties stay in key order.
        final List<Map.Entry<String, JsonElement>> kept = new ArrayList<>();
        final List<JsonElement> orderValues = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : children(node)) {
            JsonElement orderValue = orderBy == null ? null : childAt(entry.getValue(), orderBy);
            if ((start == null || compareValues(orderValue, start) >= 0)
                    && (end == null || compareValues(orderValue, end) <= 0)) {
                kept.add(entry);
                orderValues.add(orderValue);
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < kept.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return compareValues(orderValues.get(a), orderValues.get(b));
            }
        });

        JsonObject value = new JsonObject();
        List<DataSnapshot> snapshots = new ArrayList<>();
        for (int i : order) {
            Map.Entry<String, JsonElement> entry = kept.get(i);
            value.add(entry.getKey(), entry.getValue());
            snapshots.add(new DataSnapshot(entry.getKey(), entry.getValue(), null));
        }
        return new DataSnapshot(key, snapshots.isEmpty() ? null : value,
                Collections.unmodifiableList(snapshots));
    }

    /** Splits "a/b" into its names, ignoring empty ones. */
    static List<String> splitPath(String path) {
        List<String> names = new ArrayList<>();
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    /** The node at {@code names} below {@code node}, or null if there is none. */
    static JsonElement childAt(JsonElement node, List<String> names) {
        for (String name : names) {
            if (node == null) {
                return null;
            } else if (node.isJsonObject()) {
                node = node.getAsJsonObject().get(name);
            } else {
                return null;
            }
        }
        return node == null || node.isJsonNull() ? null : node;
    }

    /** The non-null children of {@code node} in key order. */
    static List<Map.Entry<String, JsonElement>> children(JsonElement node) {
        List<Map.Entry<String, JsonElement>> result = new ArrayList<>();
        if (node == null || !node.isJsonObject()) {
            return result;
        }
        for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isJsonNull()) {
                result.add(entry);
            }
        }
        Collections.sort(result, new Comparator<Map.Entry<String, JsonElement>>() {
            @Override
            public int compare(Map.Entry<String, JsonElement> a, Map.Entry<String, JsonElement> b) {
                return a.getKey().compareTo(b.getKey());
            }
        });
        return result;
    }

    /** Firebase value order: missing, booleans, numbers, strings, objects (all objects equal). */
    static int compareValues(JsonElement a, JsonElement b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        switch (rankA) {
            case 1:
                return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
            case 2:
                return a.getAsBigDecimal().compareTo(b.getAsBigDecimal());
            case 3:
                return a.getAsString().compareTo(b.getAsString());
            default:
                return 0;
        }
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        } else if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            return primitive.isBoolean() ? 1 : primitive.isNumber() ? 2 : 3;
        }
        return 4;
    }
}
