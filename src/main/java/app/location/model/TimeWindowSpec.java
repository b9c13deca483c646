/*
 * Named time window with a frequency, a precision, start and end times and a list of integer
 * values. It can be duplicated through clone and is serialised to JSON with the values as an
 * array.
 */
package app.location.model;

import com.tallano.location.toolkit.model.MakeJSONObject;
import com.tallano.location.toolkit.model.ToJson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeWindowSpec implements MakeJSONObject, ToJson, Cloneable {
    public String name;
    public int frequency;
    public int precision;
    public long startTime;
    public long endTime;
    public List values;

    public TimeWindowSpec() {
    }

    /**
     * Builds a new instance field by field and copies values into a new list. Adding or removing
     * values on the clone leaves the original list unchanged, though the elements themselves are
     * shared. A null values list becomes an empty list in the clone.
     */
    public TimeWindowSpec clone() {
        TimeWindowSpec newTimeWindow = new TimeWindowSpec();
        newTimeWindow.name = this.name;
        newTimeWindow.frequency = this.frequency;
        newTimeWindow.precision = this.precision;
        newTimeWindow.startTime = this.startTime;
        newTimeWindow.endTime = this.endTime;
        newTimeWindow.values = new ArrayList();
        if (this.values != null) {
            newTimeWindow.values.addAll(this.values);
        }
        return newTimeWindow;
    }

    public JSONObject makeJSONObject() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.putOpt("name", this.name);
            jsonObj.putOpt("frequency", this.frequency);
            jsonObj.putOpt("precision", this.precision);
            jsonObj.putOpt("startTime", this.startTime);
            jsonObj.putOpt("endTime", this.endTime);
            // "values" is always written, as an empty array when the list is null or empty.
            JSONArray jsonArray = new JSONArray();
            if (this.values != null && this.values.size() > 0) {
                Iterator iterator = this.values.iterator();

                while (iterator.hasNext()) {
                    // Every element must be an Integer. Any other type throws ClassCastException,
                    // which is not a JSONException and so leaves the method.
                    Integer val = (Integer) iterator.next();
                    jsonArray.put(val);
                }
            }

            jsonObj.putOpt("values", jsonArray);
        } catch (JSONException e) {
            ;
        }

        return jsonObj;
    }

    public String toJsonString() {
        return this.makeJSONObject().toString();
    }
}
