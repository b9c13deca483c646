/*
 * Fixed integer identifiers kept in public static fields. The fields are not final, so any code
 * can reassign them.
 */
package ids;

public abstract class LayoutIds {
    public static int FixedBehind = 2131296263;
    public static int FixedFront = 2131296264;
    public static int MatchLayout = 2131296268;
    public static int Scale = 2131296275;
    public static int Translate = 2131296278;
    public static int srl_tag = 2131297222;
}
