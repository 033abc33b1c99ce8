/*
 * Resolves the lazy owner and returns its view-model store; an owner that is not a
 * ViewModelStoreOwner fails the cast.
 */
package album.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val owner: Lazy<Any>, private val kind: Int) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (owner.value as ViewModelStoreOwner).viewModelStore
    }
}
