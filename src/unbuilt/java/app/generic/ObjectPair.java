/*
 * Binds both of BasePair's type parameters to Object and adds no members of its own.
 */
package app.generic;

import pair.BasePair;

public final class ObjectPair extends BasePair<Object, Object> {
}
