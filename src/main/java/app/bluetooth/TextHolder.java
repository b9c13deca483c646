/*
 * Holds one mutable string, readable directly or through getText.
 */
package app.bluetooth;

public class TextHolder {

    public String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
