/*
 * Exposes seven numeric resource ids, one per footer state name, as static fields filled in a
 * static initializer on first use of the class.
 */
package app.refresh.ids;

public abstract class FooterStateIds {

    /**
     * Any read of these fields first triggers class initialization, so callers see the assigned
     * ids rather than the default zero.
     */
    public static int srl_footer_failed;
    public static int srl_footer_finish;
    public static int srl_footer_loading;
    public static int srl_footer_nothing;
    public static int srl_footer_pulling;
    public static int srl_footer_refreshing;
    public static int srl_footer_release;

    static {
        // The ids are consecutive integers, one apart, in the same order as the fields.
        int id_srl_footer_failed = 2131888189;
        srl_footer_failed = id_srl_footer_failed;

        int id_srl_footer_finish = 2131888190;
        srl_footer_finish = id_srl_footer_finish;

        int id_srl_footer_loading = 2131888191;
        srl_footer_loading = id_srl_footer_loading;

        int id_srl_footer_nothing = 2131888192;
        srl_footer_nothing = id_srl_footer_nothing;

        int id_srl_footer_pulling = 2131888193;
        srl_footer_pulling = id_srl_footer_pulling;

        int id_srl_footer_refreshing = 2131888194;
        srl_footer_refreshing = id_srl_footer_refreshing;

        int id_srl_footer_release = 2131888195;
        srl_footer_release = id_srl_footer_release;
    }
}
