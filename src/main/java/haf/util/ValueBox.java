/*
 * Static helpers that each return their argument unchanged; the generic ones keep the caller's
 * static type.
 */
package haf.util;

/**
 * Identity helper that returns the value it is given.
 */
public abstract class ValueBox
{
    public static Object identity(Object par)
    {
        return par;
    }

    public static <T> T of(T value)
    {
        return value;
    }

    public static <T> T get(T value)
    {
        return value;
    }

    public static <T> T wrap(T value)
    {
        return value;
    }

    public static <T> T value(T value)
    {
        return value;
    }

    /**
     * Returns the same reference without copying it.
     */
    public static <T> T copy(T value)
    {
        return value;
    }
}
