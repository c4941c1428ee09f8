/*
 * Reads JSON with Android's streaming JsonReader. convert only builds MsonPlaceholderBean: it
 * walks one object, consumes the paySchemaId and redirectUrl values, skips every other key, and
 * returns the bean, while any other class falls through to null. handleMap and handleArray turn an
 * object or array into plain Java maps and collections, and they call each other for nested
 * values. Both need the reader positioned at the start of that value. IO errors are printed and
 * turn into null in convert, but handleMap and handleArray rethrow them unchecked.
 */
package com.netease.epay.sdk.pay.mmodel;

import android.text.TextUtils;
import android.util.JsonReader;

import androidx.annotation.Keep;

import app.cardpay.MsonPlaceholderBean;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

@Keep
public final class MsonUtil {

    /**
     * The reader built over the string is closed once parsing ends.
     */
    public static final <T> T convert(String json, Class<T> classOfT){
        return convert(new JsonReader(new StringReader(json)), classOfT, true);
    }

    /**
     * closeJsonReader decides whether the finally block closes the reader, so a caller can pass
     * false and keep reading a shared stream afterwards.
     */
    public static final <T> T convert(JsonReader jsonReader, Class<T> classOfT, Boolean closeJsonReader) {
        try{
            String beanClass = classOfT.getName();
            // Classes are matched by name, so every class other than the placeholder bean skips
            // this block and returns null.
            if(TextUtils.equals(beanClass, MsonPlaceholderBean.class.getName())){
                if (jsonReader == null) return null;
                jsonReader.beginObject();
                MsonPlaceholderBean result = new MsonPlaceholderBean();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    switch (name) {
                        case "paySchemaId":
                            String paySchemaId = jsonReader.nextString();
                            break;
                        case "redirectUrl":
                            String redirectUrl = jsonReader.nextString();
                            break;
                        default:
                            // skipValue consumes a whole value, nested objects and arrays
                            // included, which keeps the reader aligned on the next name.
                            jsonReader.skipValue();
                            break;
                    }
                }
                // endObject moves the reader past the closing brace, so a caller's reader sits on
                // whatever follows this object.
                jsonReader.endObject();
                return (T) result;
            }
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            if (jsonReader != null && closeJsonReader) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Reads one JSON object into map, creating a HashMap when map is null, and returns it. The
     * reader must be at BEGIN_OBJECT or beginObject fails.
     */
    @SuppressWarnings("unchecked")
    public static Map handleMap(Map map, JsonReader jsonReader) {
        try {
            jsonReader.beginObject();
            if(map == null){
                map = new HashMap();
            }
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // peek inspects the next token without consuming it, so each case can call the
                // matching next method.
                switch (jsonReader.peek()) {
                    case STRING:
                        map.put(name, jsonReader.nextString());
                        break;
                    case NUMBER:
                        // Numbers are read as text so integral values become Long and others
                        // Double: "42" gives 42L, while "4.5" fails Long parsing and gives 4.5. If
                        // neither parse succeeds, the key is left out.
                        String number = jsonReader.nextString();
                        try {
                            map.put(name, Long.parseLong(number));
                        }catch (NumberFormatException e){
                            try{
                                map.put(name, Double.parseDouble(number));
                            }catch (NumberFormatException e2){
                                e2.printStackTrace();
                            }
                        }
                        break;
                    case BOOLEAN:
                        map.put(name, jsonReader.nextBoolean());
                        break;
                    case BEGIN_OBJECT:
                        // A nested object becomes a fresh HashMap built by the same method, so
                        // nesting depth mirrors the JSON.
                        map.put(name, MsonUtil.handleMap(null, jsonReader));
                        break;
                    case BEGIN_ARRAY:
                        map.put(name, MsonUtil.handleArray(null, jsonReader));
                        break;
                    case NULL:
                        // JSON null is stored as a null value under the key, so containsKey is
                        // true for it.
                        map.put(name, null);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            return map;
        } catch (IOException e) {
            // The IOException escapes unchanged as an unchecked throw; writing throw here tells
            // the compiler the method cannot fall through.
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads one JSON array into collection, creating one when null; the reader must be at
     * BEGIN_ARRAY.
     */
    @SuppressWarnings("unchecked")
    public static Collection handleArray(Collection collection, JsonReader jsonReader) {
        try {
            jsonReader.beginArray();
            if(collection == null){
                // A LinkedHashSet keeps element order but drops equal elements, so [1, 1, 2] comes
                // back as {1, 2}.
                collection = new LinkedHashSet();
            }
            while (jsonReader.hasNext()) {
                switch (jsonReader.peek()) {
                    case STRING:
                        collection.add(jsonReader.nextString());
                        break;
                    case NUMBER:
                        String number = jsonReader.nextString();
                        try{
                            collection.add(Long.parseLong(number));
                        }catch (NumberFormatException e){
                            try{
                                collection.add(Double.parseDouble(number));
                            }catch (NumberFormatException e2){
                                e2.printStackTrace();
                            }
                        }
                        break;
                    case BOOLEAN:
                        collection.add(jsonReader.nextBoolean());
                        break;
                    case BEGIN_OBJECT:
                        collection.add(MsonUtil.handleMap(null, jsonReader));
                        break;
                    case BEGIN_ARRAY:
                        collection.add(MsonUtil.handleArray(null, jsonReader));
                        break;
                    case NULL:
                        collection.add(null);
                        break;
                    case NAME:
                    case END_ARRAY:
                    case END_OBJECT:
                    case END_DOCUMENT:
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endArray();
            return collection;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at runtime, so the original exception object is thrown without
        // being wrapped.
        throw (E) thrown;
    }
}
