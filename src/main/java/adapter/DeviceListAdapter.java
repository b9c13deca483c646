package adapter;

import android.content.Context;

import com.altania.tdbtsdk.btdatatype.datatype.BluetoothDeviceNode;

import java.util.List;

/**
 * The watches a scan found, one row each (name).
 */
public class DeviceListAdapter extends TextRowAdapter<BluetoothDeviceNode> {
    public DeviceListAdapter(Context context) {
        super(context);
    }

    public void setDeviceList(List<BluetoothDeviceNode> list) {
        rows.clear();
        rows.addAll(list);
        notifyDataSetChanged();
    }

    public List<BluetoothDeviceNode> getDeviceList() {
        return rows;
    }

    public BluetoothDeviceNode getDevice(int position) {
        return getRow(position);
    }

    public void clear() {
        rows.clear();
        notifyDataSetChanged();
    }

    @Override
    public CharSequence textOf(BluetoothDeviceNode row) {
        return row.getDeviceName();
    }
}
