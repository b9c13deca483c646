package result;

/**
 * A location request's failure, handed to {@link com.tallano.location.WzLocationListener#onLocationError}.
 */
public class LocationError {
}
