/*
 * Holds a mutable list that can be filled from the "outWhiteList" array of a JSON config, added to
 * one item at a time, or spread from arrays, collections, iterables and iterators. The same list
 * also drives trimPath, which casts each element to TrimPathContent, so it works only while every
 * element is one or null.
 */
package app.shape;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.utils.Utils;
import config.ConfigParser;

public final class ContentList implements ConfigParser {
    /**
     * Null after the two-argument constructor with mode 1 until parse finds the array; add,
     * spread, size and toArray need it non-null.
     */
    public ArrayList items;

    public ContentList(int size) {
        items = new ArrayList<>(size);
    }

    public ContentList(int mode, int flags) {
        // Mode 1 leaves the list unset until parse() fills it.
        if (mode != 1) {
            items = new ArrayList<>();
        }
    }

    @Override
    public ConfigParser parse(JSONObject obj) {
        JSONArray outWhiteList = obj.optJSONArray("outWhiteList");
        // When the array is present it replaces items entirely with its entries read as strings;
        // when absent, items is left as it was. Returns this object for chaining.
        if (outWhiteList != null) {
            int length = outWhiteList.length();
            items = new ArrayList();
            for (int i = 0; i < length; i++) {
                String item = outWhiteList.optString(i);
                items.add(item);
            }
        }

        return this;
    }

    public void add(Object object) {
        items.add(object);
    }

    public void spread(Object object) {
        if (object == null) {
            return;
        }

        // Primitive arrays are not Object[], so they fall through to the exception below.
        // Collection is tested before Iterable so that collections use a single addAll.
        if (object instanceof Object[]) {
            Object[] array = (Object[]) object;
            if (array.length > 0) {
                items.ensureCapacity(items.size() + array.length);
                Collections.addAll(items, array);
            }
        } else if (object instanceof Collection) {
            items.addAll((Collection) object);
        } else if (object instanceof Iterable) {
            for (Object element : (Iterable<?>) object) {
                items.add(element);
            }
        } else if (object instanceof Iterator) {
            Iterator<?> iterator = (Iterator<?>) object;
            while (iterator.hasNext()) {
                Object element = iterator.next();
                items.add(element);
            }
        } else {
            throw new UnsupportedOperationException("Don't know how to spread " + object.getClass());
        }
    }

    public void trimPath(Path path) {
        // Trims run from the last item to the first, each cutting the same path in turn. Start 25
        // and offset 90, for example, become 0.25 and 0.25; hidden or null items are skipped.
        for (int i = items.size() - 1; i >= 0; i -= 1) {
            TrimPathContent item = (TrimPathContent) items.get(i);
            if (item != null && !item.hidden) {
                Utils.applyTrimPath(path, item.startAnimation.getFloatValue() / 100.0f,
                        item.endAnimation.getFloatValue() / 100.0f,
                        item.offsetAnimation.getFloatValue() / 360.0f);
            }
        }
    }

    public int size() {
        return items.size();
    }

    public Object[] toArray(Object[] array) {
        return items.toArray(array);
    }
}
