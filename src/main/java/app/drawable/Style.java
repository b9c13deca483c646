/*
 * Holds integer identifiers for named styles and themes as static fields, read through the class
 * name; the class is abstract and has no instance members.
 */
package app.drawable;

public abstract class Style {
    /**
     * These fields are not final, so they are not compile-time constants: readers get the current
     * value at run time, and any code can reassign one.
     */
    public static int AppTheme = 2131951627;
    public static int AppThemeScale1 = 2131951629;
    public static int AppThemeScale2 = 2131951630;
    public static int CircleImageStyle = 2131951910;
    public static int DialogFragmentTheme = 2131951911;
    public static int LoadingDialogTheme = 2131951916;
    public static int RoundCornerStyle10dp = 2131951951;
    public static int RoundCornerStyle8dp = 2131951952;
    public static int TabTextSize = 2131952034;
    public static int Theme_CoHealth_Splash = 2131952177;
    public static int XTEditTextStyle = 2131952749;
    public static int XTFillButton = 2131952750;
    public static int XTOutlinedButton = 2131952751;
    public static int XTRoundEditText = 2131952752;
    public static int XTTextButton = 2131952753;
}
