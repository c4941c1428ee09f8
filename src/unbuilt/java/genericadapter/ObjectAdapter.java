/*
 * TypedAdapter with Object as both type arguments, adding nothing further.
 */
package genericadapter;

import adapters.TypedAdapter;

public final class ObjectAdapter extends TypedAdapter<Object, Object> {
}
