/*
 * Exposes four public, non-final static int values that any caller may read or reassign.
 */
package app.drawable;

public abstract class AnimRes {
    public static int fade_in = 2130771996;
    public static int fade_out = 2130771997;
    public static int slide_in = 2130772018;
    public static int slide_out = 2130772019;
}
