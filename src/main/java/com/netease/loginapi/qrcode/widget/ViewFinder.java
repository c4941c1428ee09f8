/*
 * Binds fields marked with ViewAttrs to views looked up by id in an Activity, View or Window,
 * fills TextView text, and attaches listeners. initialize gets the marked fields from readAttrs
 * and resolves a view for each one. It attaches the listeners named in the annotation, sets text
 * from the first bind argument through a dotted property path, and writes the view back into the
 * field. getViewHolder keeps a bound holder object in a view's tag, creating and binding it on
 * first use.
 */
package com.netease.loginapi.qrcode.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.netease.loginapi.qrcode.widget.annotation.ViewAttrs;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 此查找器，支持Activity，View和Window
 *
 */
public class ViewFinder {
    public static final String TAG = "ViewFinder";

    /**
     * A parent that is none of the three types, including null, yields null.
     */
    public static View findViewById(Object parent, int id) {
        if (parent instanceof Activity) {
            return ((Activity) parent).findViewById(id);
        } else if (parent instanceof View) {
            return ((View) parent).findViewById(id);
        } else if (parent instanceof Window) {
            return ((Window) parent).findViewById(id);
        }
        return null;
    }

    public static void into(Activity activity, Object... bindVariableArgs) {
        into(null, activity, bindVariableArgs);
    }

    /**
     * When object is null the activity itself holds the marked fields; a null activity makes the
     * call do nothing.
     */
    public static void into(Object object, Activity from, Object... bindVariableArgs) {
        if (from != null) {
            initialize(object == null ? from : object, from, bindVariableArgs);
        }
    }

    /**
     * object must be non-null, since readAttrs calls getClass on it.
     */
    public static void into(Object object, View view, Object... bindVariableArgs) {
        initialize(object, view, bindVariableArgs);
    }

    /**
     * 绑定注解变量
     *
     * @param instance 定义注解变量所在的实例
     * @param from     绑定的变量来自什么地方
     */
    public static void initialize(Object instance, Object from, Object... bindVariableArgs) {
        List<Map.Entry<ViewAttrs, Field>> fields = readAttrs(instance);
        try {
            for (Map.Entry<ViewAttrs, Field> entry : fields) {
                ViewAttrs attrs = entry.getKey();
                Field field = entry.getValue();
                View view;
                // A field that already holds a View keeps it, and in that branch no id lookup or
                // listener binding happens.
                final Object childField = field.get(instance);
                if (childField instanceof View) {
                    view = (View) childField;
                } else if (attrs.value() != -1) {
                    // Listeners are attached only on this path, to views found by id.
                    view = findViewById(from, attrs.value());
                    // listener 绑定之前，需要找到 view
                    applyListeners(instance, view, attrs.listeners(), fields);
                } else {
                    // 没有设置id
                    view = null;
                }
                if (view != null) {
                    // 将属性值应用到view上
                    applyAttrs(view, attrs, bindVariableArgs);
                    if (attrs.setTag()) {
                        view.setTag(instance);
                    }
                    try {
                        // Assigning is skipped when the field already holds the same view; a field
                        // type that cannot hold the view raises IllegalArgumentException naming
                        // both types.
                        if (field.get(instance) != view) {
                            field.set(instance, view);
                        }
                    } catch (IllegalArgumentException e) {
                        String msg = "无法为名为" + field.getName() + "的变量赋值，由于定义的变量类型为" + field.getType()
                                .getCanonicalName() + " 而实际类型为:" + view.getClass().getCanonicalName();
                        throw new IllegalArgumentException(msg);
                    }
                    continue;
                }
                // Reached when the id is -1 or the lookup returned null.
                System.out.println("无法找到id为" + attrs.value() + "的View，变量名为:" + field.getName());
            }
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException escapes; any other exception ends the loop, so the
            // remaining fields stay unbound.
            throw e;
        } catch (Exception e) {
            // 忽略其他所有异常
        }
    }

    /**
     * 读取注解变量
     */
    public static List<Map.Entry<ViewAttrs, Field>> readAttrs(Object instance) {
        List<Map.Entry<ViewAttrs, Field>> result = new ArrayList<>();
        Field[] fields;
        ViewAttrs attrs;
        Class<?> clazz = instance.getClass();
        // Walks up to but not including Object, so subclass fields come before superclass fields.
        while (clazz != Object.class) {
            fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                attrs = field.getAnnotation(ViewAttrs.class);
                if (attrs != null) {
                    // Needed so private fields can be read and set later in initialize.
                    field.setAccessible(true);
                    result.add(new AbstractMap.SimpleEntry(attrs, field));
                }
            }
            clazz = clazz.getSuperclass();
        }
        return result;
    }

    public static void applyAttrs(View view, ViewAttrs viewAttrs, Object... bindVariableArgs) throws Exception {
        // 设置值
        bindValue(view, viewAttrs, bindVariableArgs);
    }

    public static void bindValue(View view, ViewAttrs viewAttrs, Object... bindVariableArgs) {
        // 设置值
        final String variable = viewAttrs.variable();
        if (!(view instanceof TextView)) {
            // 目前仅支持TextView
            return;
        }

        // With no variable or no bind arguments the TextView is left unchanged.
        if ((TextUtils.isEmpty(variable) || bindVariableArgs == null || bindVariableArgs.length == 0)) {
            return;
        }
        String format = null;
        // The variable has the form "path@resourceName". For example, "user.name@welcome" reads
        // name from user on the first argument and formats it with the string resource welcome.
        // With more than one '@', no format is loaded and only the part before the first '@' is
        // used as the path.
        String[] values = variable.split("@");
        if (values.length == 2) {
            final Context context = view.getContext();
            final int formatId = context.getResources().getIdentifier(values[1], "string",
                    context.getPackageName());
            if (formatId != 0) {
                format = context.getString(formatId);
            } else {
                Log.e(TAG, "无法找到名为" + values[1] + "的资源id");
            }
        }
        // Each dotted segment is resolved in turn starting from bindVariableArgs[0]; only the
        // first argument is used. Once a segment yields null, later segments also give null, so
        // the text is not set.
        values = values[0].split("\\.");
        Object value = bindVariableArgs[0];
        for (String name : values) {
            value = getFieldValue(name, value);
        }
        if (value != null) {
            String msg;
            if (format != null) {
                // The value is passed as a string, so the format takes it through %s. For example,
                // "Hi %s" with value Ann gives "Hi Ann".
                msg = String.format(format, value.toString());
            } else {
                msg = value.toString();
            }
            ((TextView) view).setText(msg);
        }
    }

    /**
     * 获取变量的值
     */
    public static Object getFieldValue(String name, Object object) {
        // 尝试在根属性上找到其值
        String methodName = "get" + name;
        boolean found = false;
        Object value = null;
        try {
            // Public methods, inherited ones included, are matched by "get" plus name, ignoring
            // case, so "name" matches getName. If several match, the last one invoked wins; an
            // exception from any of them stops the search.
            for (Method method : object.getClass().getMethods()) {
                // 忽略大小写
                if (method.getName().equalsIgnoreCase(methodName)) {
                    found = true;
                    value = method.invoke(object);
                }
            }
        } catch (Exception e) {
        }
        // A public field is tried only when the getter gave null or failed.
        if (value == null) {
            try {
                Field field = object.getClass().getField(name);
                if (field != null) {
                    found = true;
                    value = field.get(object);
                }
            } catch (Exception e) {
            }
        }
        // found is true whenever a getter or field matched, even if its value is null, so a
        // missing-variable message only means that neither exists.
        if (!found) {
            String msg = "找不到名为" + name + "的变量，该变量是否为public或者实现了get方法？";
            System.out.println(msg);
            Log.e(TAG, msg);
        }
        return value;
    }

    /**
     * 绑定事件监听
     *
     * @param view 绑定在view上
     * @param ids  监听器对应的属性名称
     */
    public static void applyListeners(Object instance, View view, String[] ids, List<Map.Entry<ViewAttrs, Field>> entries) throws Exception {
        // ids come from the listeners() attribute; null or an unfound view skips binding.
        if (view == null || ids == null) {
            return;
        }
        // 设置监听器
        for (String id : ids) {
            // this表示以instance作为监听类
            if ("this".equals(id)) {
                setListener(view, instance);
                continue;
            }
            // Every marked field whose listenerName equals id and whose value is non-null is
            // applied. A later match of the same listener type replaces the earlier one.
            for (Map.Entry<ViewAttrs, Field> entry : entries) {
                ViewAttrs viewAttrs = entry.getKey();
                Field listenerField = entry.getValue();
                if (!TextUtils.isEmpty(viewAttrs.listenerName())
                        && viewAttrs.listenerName().equals(id)
                        && listenerField.get(instance) != null) {
                    setListener(view, listenerField.get(instance));
                }
            }
        }
    }

    /**
     * 设置监听器
     */
    public static void setListener(View view, Object listener) {
        // The first matching interface wins, so an object that implements both click and touch
        // gets only the click listener.
        if (listener instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) listener);
        } else if (listener instanceof View.OnTouchListener) {
            view.setOnTouchListener((View.OnTouchListener) listener);
        } else if (listener instanceof View.OnFocusChangeListener) {
            view.setOnFocusChangeListener((View.OnFocusChangeListener) listener);
        } else if (listener instanceof View.OnKeyListener) {
            view.setOnKeyListener((View.OnKeyListener) listener);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getViewHolder(View view, Class<T> requestType) {
        Object object = view.getTag();
        // The tag is reused only when its class equals requestType exactly; a subclass instance or
        // any other tag is replaced.
        if (object != null && object.getClass().equals(requestType)) {
            return (T) object;
        }
        try {
            // requestType needs a no-argument constructor; failure surfaces as a RuntimeException.
            Constructor<T> constructor = requestType.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("实例化 ViewHolder失败，请确定ViewHolder为static无参构造类");
        }
        // The tag is set before binding, so later calls on this view reuse the object; no bind
        // arguments are passed, so no text is filled here.
        view.setTag(object);
        into(object, view);
        return (T) object;
    }
}
