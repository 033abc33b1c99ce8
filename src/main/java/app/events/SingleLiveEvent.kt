/*
 * Wraps each observer in a SingleEventObserver held in observers, so each setValue reaches each
 * wrapper at most once: setValue marks all wrappers pending, and a wrapper clears its flag when it
 * delivers. removeObserver accepts either a wrapper or the observer first passed in.
 */
package app.events

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.collection.ArraySet

/**
 * A [MutableLiveData] whose observers receive each value that is set only once.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    val observers = ArraySet<SingleEventObserver<T>>(0)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val eventObserver = SingleEventObserver(observer)
        observers.add(eventObserver)
        super.observe(owner, eventObserver)
    }

    /**
     * Each observe call adds a new wrapper, so an observer registered twice has two wrappers, and
     * one call here removes only the first match.
     */
    override fun removeObserver(observer: Observer<in T>) {
        // The observer may itself be one of the registered wrappers
        if ((observers as MutableCollection<Any>).remove(observer)) {
            super.removeObserver(observer)
            return
        }

        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.observer == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    /**
     * Flags are raised before super.setValue dispatches; in the other order, active wrappers would
     * drop this value.
     */
    override fun setValue(value: T) {
        for (observer in observers) {
            observer.pending = true
        }
        super.setValue(value)
    }
}
