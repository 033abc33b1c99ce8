package app.sizing

import coil.size.Dimension as Util
import coil.size.Dimension.Undefined

data class Size(val width: Util, val height: Util) {
    companion object {

        /**
         * Both dimensions Undefined; a single shared instance, compared by value like any other
         * Size.
         */
        val UNDEFINED = Size(Undefined, Undefined)
    }
}
