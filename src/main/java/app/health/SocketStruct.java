/*
 * Holds a service id with either hex commands or a package name list, and a type that records
 * which of the two was set last.
 */
package app.health;

public class SocketStruct {
    public int serviceId;
    public String pkgNameList;
    public String hexCommands;
    public int type = 0;


    public String getHexCommands() {
        return hexCommands;
    }


    public String getPkgNameList() {
        return pkgNameList;
    }


    public int getServiceId() {
        return serviceId;
    }


    /**
     * Setting hexCommands also sets type to 1, and setPkgNameList sets it to 2, so with both set,
     * type reflects whichever setter ran last; for example hex then packages gives 2.
     */
    public void setHexCommands(String hexCommands) {
        this.hexCommands = hexCommands;
        setType(1);
    }


    public void setPkgNameList(String pkgNameList) {
        this.pkgNameList = pkgNameList;
        setType(2);
    }


    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }


    /**
     * setType can override the value the two setters chose; type starts at 0 before either runs.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DulSocketStruct{" +
                "serviceId=" + serviceId +
                ", hexCommands='" + hexCommands + '\'' +
                ", pkgNameList='" + pkgNameList + '\'' +
                ", type=" + type +
                '}';
    }
}
