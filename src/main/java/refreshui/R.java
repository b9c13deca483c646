package refreshui;

/** The classic header and footer resources' ids, numbered as app.refresh.ids numbers them. */
final class R {
    static final class layout {
        static final int srl_classics_footer = 2131493126;
        static final int srl_classics_header = 2131493127;
    }

    static final class id {
        static final int srl_classics_arrow = 2131297217;
        static final int srl_classics_center = 2131297218;
        static final int srl_classics_progress = 2131297219;
        static final int srl_classics_title = 2131297220;
        static final int srl_classics_update = 2131297221;
    }
}
