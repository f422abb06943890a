package calvinia.util;

/**
 * Holds two objects, for methods that return two values at once.
 */
public final class Pair {

    /**
     * Both fields are public and non-final, so callers read and overwrite them directly.
     */
    public Object first;
    public Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
} // Pair
