/*
 * Holds one numeric resource id in a static field, assigned once when the class loads.
 */
package app.refresh.ids;

public abstract class ClassicsFooterIds {

    public static int srl_classics_footer;

    static {
        int id_srl_classics_footer = 2131493126;
        srl_classics_footer = id_srl_classics_footer;
    }
}
