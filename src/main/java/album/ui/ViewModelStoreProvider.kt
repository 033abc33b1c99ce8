package album.ui

import androidx.lifecycle.ViewModelStore
import o4.f_2

class ViewModelStoreProvider(private val owner: Lazy<Any>, private val kind: Int) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // View models live in the resolved owner's store and share its lifetime.
        return f_2.b(owner).viewModelStore
    }
}
