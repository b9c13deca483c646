package app.location;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地存储
 */
public class DataStore {
    public final SharedPreferences prefs;

    public DataStore(Context context) {
        prefs = context.getSharedPreferences("com.tallano.location.appkey", Context.MODE_PRIVATE);
    }
}
