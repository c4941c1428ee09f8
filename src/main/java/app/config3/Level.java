/*
 * Value type wrapping an int priority, with five predefined constants numbered 0 to 4. Equality
 * and hashing depend only on the int, so two separately built instances with the same number are
 * interchangeable.
 */
package app.config3;

import java.util.Objects;

public final class Level {

    public final int value;
    public static final Level LOW = new Level(0);
    public static final Level NORMAL = new Level(1);
    public static final Level HIGH = new Level(2);
    public static final Level URGENT = new Level(3);
    public static final Level CRITICAL = new Level(4);

    /**
     * Any int is accepted, so new Level(2) is a distinct object from HIGH yet equals it and hashes
     * the same.
     */
    public Level(int i)
    {
        value = i;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        else
            return value == ((Level)obj).value;
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(new Object[] {
            Integer.valueOf(value)
        });
    }
}
