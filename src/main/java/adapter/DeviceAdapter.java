package adapter;

import android.content.Context;

import com.altania.tdcommonmodel.datatypes.DeviceInfo;

import java.util.List;

/**
 * The used devices on the device home, one row each (name).
 */
public class DeviceAdapter extends TextRowAdapter<DeviceInfo> {
    public DeviceAdapter(Context context) {
        super(context);
    }

    public void setDeviceList(List<DeviceInfo> list) {
        rows.clear();
        rows.addAll(list);
        notifyDataSetChanged();
    }

    public DeviceInfo getDeviceInfo(int position) {
        return getRow(position);
    }

    @Override
    public CharSequence textOf(DeviceInfo row) {
        return row.getDeviceName();
    }
}
