package res;

/**
 * The wear screens' string ids: the app's strings.
 */
public abstract class StringIds extends app.drawable.StringRes {
}
