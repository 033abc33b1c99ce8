/*
 * Sorts descending by calling compareTo on the second argument, and reversed returns NaturalOrder.
 */
package app.sort

import java.util.Comparator

public object ReverseNaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a);
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrder
    }
}
