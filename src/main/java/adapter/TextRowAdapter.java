package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import res.IdRes;
import res.LayoutIds;

/**
 * The wear screens' lists: one row (tdwear_device_item) a item, showing its text.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    public final Context context;
    public final List<T> rows = new ArrayList<>();

    public TextRowAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence textOf(T row);

    /** The row at a position, or null. */
    public T getRow(int position) {
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(LayoutIds.tdwear_device_item, parent, false);
        ((TextView) view.findViewById(IdRes.product_type_name)).setText(textOf(rows.get(position)));
        return view;
    }
}
