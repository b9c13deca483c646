package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import res.IdRes;
import res.LayoutIds;

/**
 * The model names of one device type, one row each.
 */
public class DeviceTypeAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;

    public DeviceTypeAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names == null ? new String[0] : names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(LayoutIds.tdwear_device_item, parent, false);
        ((TextView) view.findViewById(IdRes.product_type_name)).setText(names[position]);
        return view;
    }
}
