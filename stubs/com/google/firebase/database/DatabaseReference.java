/*
 * Stand-in for a Firebase Realtime Database reference (see FirebaseDatabase): a path in the
 * in-memory tree. setValue stores plain data there as Firebase converts it: strings, numbers,
 * booleans, maps and lists as they are, any other object as a map of its public fields and of its
 * getters' values (getSellerGstin gives "sellerGstin"); null values are not stored.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {

    private static final AtomicLong pushCount = new AtomicLong(System.currentTimeMillis() * 1000);

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** A child under a new key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        // Keys here are a base-36 count, unlike the library's 20-character push IDs.
        return new DatabaseReference(database, path + "/-" + Long.toString(pushCount.incrementAndGet(), 36));
    }

    /**
     * Writes at once and returns nothing, where the library returns a Task that completes after
     * the write.
     */
    public void setValue(Object value) {
        Object data = toPlainData(value);
        synchronized (database) {
            String[] keys = path.split("/");
            Map<String, Object> node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object child = node.get(keys[i]);
                if (!(child instanceof Map)) {
                    child = new LinkedHashMap<String, Object>();
                    node.put(keys[i], child);
                }
                node = castMap(child);
            }
            if (data == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], data);
            }
        }
    }

    /** What is stored at this path, or null: the stand-in's read, where a server has its console. */
    public Object getValue() {
        synchronized (database) {
            Object node = database.root;
            for (String key : path.split("/")) {
                node = node instanceof Map ? castMap(node).get(key) : null;
            }
            return node;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object map) {
        return (Map<String, Object>) map;
    }

    private static Object toPlainData(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toPlainData(item));
            }
            return list;
        }
        // An array falls through to the getter scan and becomes an empty map, where the library
        // rejects arrays.
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys are turned into strings here; the library rejects maps whose keys are not
                // strings.
                putData(map, String.valueOf(entry.getKey()), entry.getValue());
            }
            return map;
        }
        try {
            // Annotations such as Exclude and PropertyName are not honoured here, unlike in the
            // library's mapper.
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix > 0 && name.length() > prefix && method.getParameterTypes().length == 0
                        && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                    putData(map, propertyName(name.substring(prefix)), method.invoke(value));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    putData(map, field.getName(), field.get(value));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't convert " + value.getClass().getName(), e);
        }
        return map;
    }

    private static void putData(Map<String, Object> map, String key, Object value) {
        Object data = toPlainData(value);
        if (data != null) {
            map.put(key, data);
        }
    }

    /** Lower-cases the leading capitals: "SellerGstin" gives "sellerGstin", "URL" gives "url". */
    private static String propertyName(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
