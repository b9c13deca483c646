package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import res.IdRes;
import res.LayoutIds;

/**
 * The used devices on the device home, one row each (name).
 */
public class DeviceAdapter extends BaseAdapter {
    private final Context context;
    private final List<DeviceInfo> devices = new ArrayList<>();

    public DeviceAdapter(Context context) {
        this.context = context;
    }

    public void setDeviceList(List<DeviceInfo> list) {
        devices.clear();
        devices.addAll(list);
        notifyDataSetChanged();
    }

    public DeviceInfo getDeviceInfo(int position) {
        return position >= 0 && position < devices.size() ? devices.get(position) : null;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(LayoutIds.tdwear_device_item, parent, false);
        ((TextView) view.findViewById(IdRes.product_type_name)).setText(devices.get(position).getDeviceName());
        return view;
    }
}
