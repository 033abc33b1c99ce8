package app.state

import androidx.emoji2.text.t_2
import com.dorvirix.photos.viewmodel.MainActivityViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun LoadPurchases(model: MainActivityViewModel) {

    // Builds the query parameters for in-app products.
    val builder = t_2(3, 0)
    builder.b = "inapp"
    val params = t_2(builder)
    // The purchase query runs on the IO dispatcher, so the calling thread is not blocked.
    withContext(Dispatchers.IO) { model.purchaseRepository.queryPurchases(params) }
}
