/*
 * Turns an object's instance fields into a flat list of name/value pairs using reflection.
 * parameterize runs the optional SerializeListener hooks around traversalClass. traversalClass
 * reads a class's declared fields, then recurses into each superclass until it reaches Object, so
 * a subclass's fields come before the fields it inherits. Each field value is handled by the first
 * of these that applies: the object's own ParameterFactory hook, JSON conversion when the field is
 * annotated for it, the first registered NameValueFactory that accepts the type, and finally
 * ObjectFactory. The pair creator, the converter and the factory list are static, so every caller
 * shares them.
 */
package com.netease.urs.android.http.utils.parameter;

import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicNameValuePair;
import com.netease.urs.android.http.utils.parameter.annotation.Parameter;
import com.netease.urs.android.http.utils.parameter.annotation.Skip;
import com.netease.urs.android.http.utils.parameter.impl.ArrayNameValueFactory;
import com.netease.urs.android.http.utils.parameter.impl.ListNameValueFactory;
import com.netease.urs.android.http.utils.parameter.impl.ObjectFactory;
import com.netease.urs.android.http.utils.parameter.library.JsonConverter;
import com.netease.urs.android.http.utils.parameter.library.NameValueCreator;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ParameterUtils {

    /**
     * The default creator builds BasicNameValuePair objects. Every factory gets its creator
     * through getNameValueCreator, so a replacement passed to setNameValueCreator takes effect
     * everywhere.
     */
    private static NameValueCreator sCreator = new NameValueCreator() {
        @Override
        public NameValuePair create(String name, String value) {
            return new BasicNameValuePair(name, value);
        }
    };

    /**
     * Used only for fields whose Parameter annotation sets valueToJson with a non-null value; set
     * it through setJsonConverter before serializing such objects.
     */
    private static JsonConverter sConverter;
    /**
     * Checked in insertion order; the first factory whose isMyJob accepts a field handles it and
     * the rest are skipped.
     */
    private static List<NameValueFactory> sFactories = new ArrayList<NameValueFactory>();

    private static void addParameter(List<NameValuePair> list, String name, String value) {
        list.add(getNameValueCreator().create(name, value));
    }

    public static NameValueCreator getNameValueCreator() {
        // Throws NullPointerException with this message if setNameValueCreator was given null.
        return Objects.requireNonNull(sCreator, "No NameValueCreator Specified");
    }

    static {
        // Collection types and array types never overlap, so these two factories never compete for
        // the same field.
        sFactories.add(new ListNameValueFactory());
        sFactories.add(new ArrayNameValueFactory());
    }


    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty, so an annotation name of "  " falls through to the
        // next name source.
        return s == null || s.trim().length() == 0;
    }

    private static boolean isSkippable(Field field) {
        // Both transient fields and fields marked Skip are left out of the output.
        if (Modifier.isTransient(field.getModifiers()))
            return true;

        Skip skip = field.getAnnotation(Skip.class);
        return skip != null;
    }

    public static List<NameValuePair> parameterize(Parameterizable serialize) throws ParameterSerializeException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A null argument yields an empty list instead of an exception.
        if (null != serialize) {
            boolean isListener = serialize instanceof SerializeListener;
            final SerializeListener listener = isListener ? (SerializeListener)serialize : null;
            if (isListener) {
                listener.onPreSerialize();
            }

            Class<?> clazz = serialize.getClass();
            // addNullValue is asked once and applies to every class in the hierarchy.
            traversalClass(clazz, serialize, params, serialize.addNullValue());

            if (isListener) {
                // The listener may replace the whole list; returning null keeps the list that was
                // built.
                final List<NameValuePair> serialized = listener.onSerialized(params);
                if (serialized != null)
                    params = serialized;
            }
        }
        return params;
    }

    public static void setJsonConverter(JsonConverter converter) {
        ParameterUtils.sConverter = converter;
    }

    public static void setNameValueCreator(NameValueCreator creator) {
        ParameterUtils.sCreator = creator;
    }

    public static void traversalClass(Class<?> clazz, Object object, List<NameValuePair> params, boolean addNullValue)
            throws ParameterSerializeException {
        // Stops the recursion, so fields of Object itself are never read.
        if (Object.class.equals(clazz))
            return;
        try {
            for (Field field : clazz.getDeclaredFields()) {
                // Makes private fields readable by field.get below.
                field.setAccessible(true);

                int mod = field.getModifiers();
                if (Modifier.isStatic(mod))
                    continue;

                if (isSkippable(field))
                    continue;

                Class<?> type = field.getType();
                String name = field.getName();
                Object value = field.get(object);
                // Name precedence is value(), then paramName(), then the field name; for example,
                // value " " with paramName "uid" on field userId gives "uid".
                Parameter param = field.getAnnotation(Parameter.class);
                boolean toJson = false;
                if (param != null) {
                    toJson = param.valueToJson();
                    if (!isEmpty(param.value())) {
                        name = param.value();
                    } else if (!isEmpty(param.paramName())) {
                        name = param.paramName();
                    }
                }

                // The object's own hook is consulted first. A non-null string is emitted as is,
                // bypassing the null check and JSON handling. A null return falls through to the
                // default handling.
                if (object instanceof ParameterFactory) {
                    String currentValue = ((ParameterFactory)object).work(field, name, value);
                    if (currentValue != null) {
                        addParameter(params, name, currentValue);
                        continue;
                    }
                }

                // Null fields are dropped unless the object asked for null values.
                if (addNullValue || value != null) {

                    if (toJson) {
                        // A null value gives an empty string, so the converter is only called with
                        // non-null values.
                        addParameter(params, name, value == null ? "" : sConverter.toJson(value));
                        continue;
                    }

                    boolean isMyJob = false;
                    for (NameValueFactory factory : sFactories) {
                        if (factory.isMyJob(field, type)) {
                            factory.appendNameValuePair(field, name, value, params);
                            isMyJob = true;
                            break;
                        }
                    }

                    if (!isMyJob) {
                        // ObjectFactory is the fallback for every type no registered factory
                        // accepts; a new instance is made for each such field.
                        new ObjectFactory().appendNameValuePair(field, name, value, params);
                    }
                }
            }
        } catch (Exception e) {
            // Reflection and factory errors are wrapped; the superclass call below sits outside
            // this try, so its exceptions are not wrapped twice.
            throw new ParameterSerializeException(e);
        }
        // Runs after this class's own fields, which puts inherited fields later in the list.
        traversalClass(clazz.getSuperclass(), object, params, addNullValue);
    }
}
