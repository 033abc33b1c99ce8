/*
 * Wraps a one-argument callback as a LiveData Observer whose equality and hash follow the wrapped
 * callback.
 */
package app.inject

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val type: Int, val callback: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = callback

    override fun onChanged(value: Any?) {
        callback(value)
    }

    /**
     * Any Observer that exposes the same function delegate is equal, whatever its type value, and
     * this matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return  other is Observer<*> &&
                other is FunctionAdapter &&
                callback == other.functionDelegate
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }
}
