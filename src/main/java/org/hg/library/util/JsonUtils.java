/*
 * Wraps one shared Gson instance for converting objects to and from JSON. A List helper supplies
 * Gson with the element type, which a plain Class argument cannot carry.
 */
package org.hg.library.util;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> tClass) {
        return gson.fromJson(json, tClass);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * ListParameterizedType(String.class) describes List<String>, so "[\"a\",\"b\"]" parses into
     * strings rather than Gson's generic fallback objects.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> tClass) {
        return (List) gson.fromJson(
                json, new ListParameterizedType<T>(tClass));
    }

    public static class ListParameterizedType<T> implements ParameterizedType {

        private Class<?> elementClass;

        private ListParameterizedType(Class<T> elementClass) {
            this.elementClass = elementClass;
        }


        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{elementClass};
        }

        @Override
        public Type getOwnerType() {
            // List is a top-level type, so it has no owner.
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    }
}
