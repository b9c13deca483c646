package res;

import com.evrabex.health.R;

/**
 * The wear screens' layout resources: the app's.
 */
public final class LayoutIds {
    public static final int td_activity_device_detail = R.layout.td_activity_device_detail;
    public static final int tdwear_activity_main = R.layout.tdwear_activity_main;
    public static final int tdwear_device_item = R.layout.tdwear_device_item;
    public static final int tdwear_btdialog_layout = R.layout.tdwear_btdialog_layout;
    public static final int tdwear_devicelist_layout = R.layout.tdwear_devicelist_layout;
    public static final int tdwear_pair_layout = R.layout.tdwear_pair_layout;
    public static final int tdwear_remove_bond = R.layout.tdwear_remove_bond;
    public static final int tdwear_search_layout = R.layout.tdwear_search_layout;
}
