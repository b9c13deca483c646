/*
 * Wraps a Controller with an order, an enabled flag and an integer state, and bases equality on
 * the controller's class.
 */
package app.location.model;

import app.location.DebugLog;

import com.tallano.location.toolkit.control.Controller;

public class ControllerHolder {
    public Controller controller;
    public int order;
    public boolean enabled = false;
    public int state = 0;

    public ControllerHolder() {
    }

    /**
     * Two holders are equal when their controllers' classes share a simple name, so any two
     * instances of one controller class match. Each such comparison is written to the debug log. A
     * null controller on this side, or a null argument, gives false.
     */
    public boolean equals(Object o) {
        if (this.controller != null && o != null) {
            String wifiNetwork = this.controller.getClass().getSimpleName();
            String controller = ((ControllerHolder) o).controller.getClass().getSimpleName();
            DebugLog.log("CONTROL_SERVICE", "[screen]s1:" + wifiNetwork + "  s2:" + controller);
            return wifiNetwork.equals(controller);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.controller != null ? this.controller.hashCode() : 0;
    }
}
