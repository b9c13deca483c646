/*
 * Holds a config id, action and data as three strings, each named as hex text, with a getter and
 * setter for each and a toString that quotes all three.
 */
package app.health;

public class GeneralConfigStruct {
    /**
     * All three start as empty strings; setters accept null, which replaces that default.
     */
    public String hexConfigId = "";
    public String hexConfigAction = "";
    public String hexConfigData = "";


    public String getHexConfigAction() {
        return hexConfigAction;
    }


    public String getHexConfigData() {
        return hexConfigData;
    }


    public String getHexConfigId() {
        return hexConfigId;
    }


    public void setHexConfigAction(String hexConfigAction) {
        this.hexConfigAction = hexConfigAction;
    }


    public void setHexConfigData(String hexConfigData) {
        this.hexConfigData = hexConfigData;
    }


    public void setHexConfigId(String hexConfigId) {
        this.hexConfigId = hexConfigId;
    }

    @Override
    public String toString() {
        return "GeneralConfigStruct{" +
                "hexConfigId='" + hexConfigId + '\'' +
                ", hexConfigAction='" + hexConfigAction + '\'' +
                ", hexConfigData='" + hexConfigData + '\'' +
                '}';
    }
}
