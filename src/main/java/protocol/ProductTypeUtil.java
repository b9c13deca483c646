package protocol;

import java.util.Collections;
import java.util.List;

/**
 * The discovery filter of a product: the watches of its product type.
 */
public class ProductTypeUtil {
    public static List<Integer> getScanFilter(int productType) {
        return Collections.singletonList(productType);
    }
}
