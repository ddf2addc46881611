/*
 * Defines the predefined add-to-cart event type and a scale of one million per unit.
 */
package unnamed;

import java.math.BigDecimal;

public class AddToCartEvent extends PredefinedEvent<AddToCartEvent> {
    @Override
    String getPredefinedType() {
        return "addToCart";
    }

    static final BigDecimal MICROS_PER_UNIT =
            BigDecimal.valueOf(1000000);

}
