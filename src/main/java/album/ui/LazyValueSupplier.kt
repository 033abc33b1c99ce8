/*
 * Calls the supplier and casts its result: kinds 0 to 3 expect a ViewModelStoreOwner, other kinds
 * a list, and an SSL peer verification failure there yields an empty list.
 */
package album.ui

import androidx.lifecycle.ViewModelStoreOwner
import javax.net.ssl.SSLPeerUnverifiedException

class LazyValueSupplier(private val supplier: () -> Any?, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0, 1, 2, 3 -> supplier() as ViewModelStoreOwner
            else -> try { supplier() as List<*> } catch (e: SSLPeerUnverifiedException) { emptyList<Any>() }
        }
    }
}
