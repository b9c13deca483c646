package adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * The model names of one device type, one row each.
 */
public class DeviceTypeAdapter extends TextRowAdapter<String> {
    public DeviceTypeAdapter(Context context, String[] names) {
        super(context);
        if (names != null) {
            rows.addAll(Arrays.asList(names));
        }
    }

    @Override
    public CharSequence textOf(String row) {
        return row;
    }
}
