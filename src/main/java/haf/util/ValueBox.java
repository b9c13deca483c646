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
}
