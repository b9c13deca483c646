package app.telrono;

/**
 * The phone service's telephone-number holder; the service only creates it.
 */
public class TelroNoImpl {
}
