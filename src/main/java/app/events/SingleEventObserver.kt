package app.events

import androidx.lifecycle.Observer

/**
 * Forwards a value to [observer] only while [pending] is set, then clears it.
 */
class SingleEventObserver<T>(val observer: Observer<in T>) : Observer<T> {
    var pending = false

    /**
     * Values that arrive while pending is false are dropped, including the current value replayed
     * to a newly added observer.
     */
    override fun onChanged(value: T) {
        if (pending) {
            pending = false
            observer.onChanged(value)
        }
    }
}
