/*
 * Null-safe emptiness checks where a null or zero-length string counts as empty and isNotEmpty is
 * the exact negation.
 */
package haf.util;

public abstract class StringUtils
{
    public static boolean isNotEmpty(String par)
    {
        return !isEmpty(par);
    }

    public static boolean isEmpty(String par)
    {
        return par == null || par.length() == 0;
    }
}
