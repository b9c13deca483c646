package app.health2;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.List;

/** 把记录列表转成 JSON 数组（Gson 的树） */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static JsonArray toJsonArray(List list) {
        return new Gson().toJsonTree(list).getAsJsonArray();
    }
}
