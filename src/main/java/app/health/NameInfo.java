/*
 * Holds a single name string, null until setName is called.
 */
package app.health;

public class NameInfo {
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
