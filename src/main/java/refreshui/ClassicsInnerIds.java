/*
 * Exposes the view resource ids srl_classics_arrow, center, progress, title and update as static
 * int fields for other code to look up.
 */
package refreshui;

public abstract class ClassicsInnerIds {
    public static int srl_classics_arrow = R.id.srl_classics_arrow;
    public static int srl_classics_center = R.id.srl_classics_center;
    public static int srl_classics_progress = R.id.srl_classics_progress;
    public static int srl_classics_title = R.id.srl_classics_title;
    public static int srl_classics_update = R.id.srl_classics_update;
}
