/*
 * Supplies the current Instant from the system clock on each call.
 */
package app.animation;

import java.time.Instant;
import java.util.function.Supplier;

public final class InstantSupplier implements Supplier {


    @Override
    public final Object get() {
        Instant now = Instant.now();
        return now;
    }

}
