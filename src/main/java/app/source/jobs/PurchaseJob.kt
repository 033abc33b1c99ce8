package app.source.jobs

import android.app.Activity
import com.dorvirix.photos.source.viewmodel.SourceViewModel
import kotlinx.coroutines.CoroutineScope

/** Starts the purchase of [sku], the product that unlocks a source. */
class PurchaseJob(private val model: SourceViewModel, private val sku: String, private val activity: Activity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.purchaseRepository.purchase(activity, sku)
    }
}
