/*
 * Two fixed integer identifiers in public static, non-final fields.
 */
package ids;

public abstract class StringIds {
    public static int srl_component_falsify = 2131888187;
    public static int srl_content_empty = 2131888188;
}
