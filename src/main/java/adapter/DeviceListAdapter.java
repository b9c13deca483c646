package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.tdbtsdk.btdatatype.datatype.BluetoothDeviceNode;

import java.util.ArrayList;
import java.util.List;

import res.IdRes;
import res.LayoutIds;

/**
 * The watches a scan found, one row each (name).
 */
public class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    private final List<BluetoothDeviceNode> devices = new ArrayList<>();

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public void setDeviceList(List<BluetoothDeviceNode> list) {
        devices.clear();
        devices.addAll(list);
    }

    public List<BluetoothDeviceNode> getDeviceList() {
        return devices;
    }

    public BluetoothDeviceNode getDevice(int position) {
        return position >= 0 && position < devices.size() ? devices.get(position) : null;
    }

    public void clear() {
        devices.clear();
        notifyDataSetChanged();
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
