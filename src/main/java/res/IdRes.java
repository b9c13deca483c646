package res;

import com.evrabex.health.R;

/**
 * The wear screens' id resources: the app's.
 */
public final class IdRes {
    public static final int add_device = R.id.add_device;
    public static final int btdialog_cancle = R.id.btdialog_cancle;
    public static final int btdialog_confirm = R.id.btdialog_confirm;
    public static final int btdialog_title = R.id.btdialog_title;
    public static final int cl_empty = R.id.cl_empty;
    public static final int dis_connct = R.id.dis_connct;
    public static final int list_devices = R.id.list_devices;
    public static final int no_found_mydevice = R.id.no_found_mydevice;
    public static final int paired_failed = R.id.paired_failed;
    public static final int paired_failed_rebutton = R.id.paired_failed_rebutton;
    public static final int paired_failed_rebutton_layout = R.id.paired_failed_rebutton_layout;
    public static final int paired_failed_title = R.id.paired_failed_title;
    public static final int paired_ongoing = R.id.paired_ongoing;
    public static final int paired_ongoing_container = R.id.paired_ongoing_container;
    public static final int paired_ongoing_title = R.id.paired_ongoing_title;
    public static final int paired_ongoning_progress = R.id.paired_ongoning_progress;
    public static final int paired_success = R.id.paired_success;
    public static final int paired_success_button = R.id.paired_success_button;
    public static final int paired_success_button_layout = R.id.paired_success_button_layout;
    public static final int paired_success_title = R.id.paired_success_title;
    public static final int paired_title = R.id.paired_title;
    public static final int paired_title_summay = R.id.paired_title_summay;
    public static final int product_type = R.id.product_type;
    public static final int product_type_name = R.id.product_type_name;
    public static final int progress = R.id.progress;
    public static final int re_connct = R.id.re_connct;
    public static final int re_progress = R.id.re_progress;
    public static final int remove_bond_bluetooth_img = R.id.remove_bond_bluetooth_img;
    public static final int remove_bond_product_img = R.id.remove_bond_product_img;
    public static final int remove_bond_product_mac_text = R.id.remove_bond_product_mac_text;
    public static final int remove_bond_product_text = R.id.remove_bond_product_text;
    public static final int remove_bond_text_connect_state = R.id.remove_bond_text_connect_state;
    public static final int remove_bond_unBind_Pair = R.id.remove_bond_unBind_Pair;
    public static final int research_button = R.id.research_button;
    public static final int result_list = R.id.result_list;
    public static final int search_begin_layout = R.id.search_begin_layout;
    public static final int search_failed_layout = R.id.search_failed_layout;
    public static final int search_scroll = R.id.search_scroll;
    public static final int search_success_layout = R.id.search_success_layout;
    public static final int toolbar = R.id.toolbar;
    public static final int watch = R.id.watch;
    public static final int wristband = R.id.wristband;
}
