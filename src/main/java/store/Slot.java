/*
 * Keeps no state; the index passed to its constructor is not stored.
 */
package store;

public final class Slot {

    public Slot(int index) {
    }
}
