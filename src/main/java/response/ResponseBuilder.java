package response;

import com.google.gson.Gson;

import log.Logger;

/**
 * The text a request's callback gets: text stays as it is, anything else goes out as JSON.
 */
public final class ResponseBuilder {
    private ResponseBuilder() {
    }

    public static String build(Object data, String method) {
        Logger.debug("ResponseBuilder", method, " response");
        return data instanceof String ? (String) data : new Gson().toJson(data);
    }
}
