/*
 * Wraps Gson and org.json with conversion helpers, most of which catch exceptions, print the stack
 * trace and return an empty or null fallback. Two shared Gson instances split the work. mGson has
 * a fixed ISO-style date format and an exclusion strategy; it writes all JSON and reads typed
 * lists in toList. fromGson is a default instance that reads single objects and array elements, so
 * the exclusion rules do not apply when reading those.
 */
package com.dorromex.baselib.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.stream.JsonReader;

import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonParser {

    private static Gson mGson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .setExclusionStrategies(new IgnoreExclusionStrategy())
            .create();

    private static Gson fromGson = new Gson();

    private GsonParser() {
    }

    private static class IgnoreExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes fa) {
            return fa.getAnnotation(Expose.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            String className = clazz.getSimpleName();
            return className.startsWith("Collect");
        }
    }

    public static Gson getGlobalGson() {
        return mGson;
    }

    /**
     * Reads the array under field from a top-level object and maps each element to cls with
     * fromGson. Returns an empty list when the field is absent or JSON null. If the source is not
     * an object or an element fails, the exception is printed and elements parsed before it are
     * kept, so a bad third element yields a list of two.
     */
    @SuppressWarnings("unchecked")
    public static <K> List<K> parserFromJSONArray(String source, String field, Class<K> cls) {
        List<K> objects = new ArrayList<>();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jobj = jsonParser.parse(source).getAsJsonObject();
            if (!jobj.isJsonNull() && jobj.has(field) && !jobj.get(field).isJsonNull()) {
                JsonArray jarray = jobj.getAsJsonArray(field);
                for (JsonElement obj : jarray) {
                    objects.add(fromGson.fromJson(obj, cls));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objects;
    }

    /**
     * The compiler picks this overload for lists of Serializable elements; it falls back to "[]"
     * on error, while the Object overload below falls back to "{}".
     */
    public static String toJson(List<? extends Serializable> obj) {
        try {
            return mGson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "[]";
    }

    public static String toJson(Object obj) {
        try {
            return mGson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * Lenient mode lets Gson accept relaxed syntax such as unquoted names or single-quoted
     * strings; any failure returns null.
     */
    @SuppressWarnings("unchecked")
    public static <K> K parserObjectFromJsonLenient(String source, Class<K> cls) {
        try {
            JsonReader jsonReader = new JsonReader(new StringReader(source));
            jsonReader.setLenient(true);
            return fromGson.fromJson(jsonReader, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Strict counterpart of the lenient parser: malformed input gives null rather than an
     * exception.
     */
    @SuppressWarnings("unchecked")
    public static <K> K parserObjectFromJson(String source, Class<K> cls) {
        try {
            return fromGson.fromJson(source, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * There is no catch here, so serialization errors reach the caller.
     */
    public static String parserJsonFromObject(Serializable object) {
        return mGson.toJson(object);
    }

    /**
     * Returns an empty JSONObject when the text is not valid JSON, so callers cannot tell bad
     * input from "{}".
     */
    public static JSONObject parserJsonFromString(String source) {
        try {
            return new JSONObject(source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Returns null on failure, unlike toJson, which returns "[]".
     */
    public static String parserJsonFromList(List list) {
        try {
            return mGson.toJson(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * type should describe a parameterized List; if parsing throws, the empty list created above
     * is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toList(String resp, Type type) {
        List<T> list = new ArrayList<>();
        try {
            if (mGson != null) {
                list = mGson.fromJson(resp, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
