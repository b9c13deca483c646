/*
 * Exposes three numeric resource ids as static fields, each set once in a static initializer when
 * the class first loads.
 */
package app.refresh.ids;

public abstract class ClassicsHeaderIds {

    public static int srl_classics_arrow;
    public static int srl_classics_progress;
    public static int srl_classics_title;

    static {
        int id_srl_classics_arrow = 2131297217;
        srl_classics_arrow = id_srl_classics_arrow;

        int id_srl_classics_progress = 2131297219;
        srl_classics_progress = id_srl_classics_progress;

        int id_srl_classics_title = 2131297220;
        srl_classics_title = id_srl_classics_title;
    }
}
