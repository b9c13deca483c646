/*
 * Exposes the classic header and footer layout resource ids as static int fields.
 */
package refreshui;

public abstract class ClassicsHeaderFooterIds {
    public static int srl_classics_footer = R.layout.srl_classics_footer;
    public static int srl_classics_header = R.layout.srl_classics_header;
}
