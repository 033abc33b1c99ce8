/*
 * Pairs a width and a height Dimension; UNDEFINED sets both to Undefined.
 */
package app.sizing

import coil.size.Dimension
import coil.size.Dimension.Undefined

data class Size(val width: Dimension, val height: Dimension) {
    companion object {

        val UNDEFINED = Size(Undefined, Undefined)
    }
}
