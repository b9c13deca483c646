/*
 * Checked exception whose message always starts with "TLVException ".
 */
package tlv;

public class TlvException extends Exception {
    public TlvException() {
        super("TLVException ");
    }

    public TlvException(String msg) {
        super("TLVException " + msg);
    }
}
