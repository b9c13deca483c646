package response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import log.Logger;

/**
 * The text a request's callback gets: {"funcName": the method, "value": the data}; JSON text goes in as
 * JSON, other text as a string, anything else as its JSON.
 */
public final class ResponseBuilder {
    private ResponseBuilder() {
    }

    public static String build(Object data, String method) {
        Logger.debug("ResponseBuilder", method, " response");
        JsonElement value;
        if (data instanceof String) {
            String text = ((String) data).trim();
            value = text.startsWith("{") || text.startsWith("[") ? JsonParser.parseString(text) : new JsonPrimitive((String) data);
        } else {
            value = new Gson().toJsonTree(data);
        }
        JsonObject response = new JsonObject();
        response.addProperty("funcName", method);
        response.add("value", value);
        return response.toString();
    }
}
