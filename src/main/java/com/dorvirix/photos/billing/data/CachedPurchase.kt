/*
 * One stored purchase as four non-null strings, read and written as JSON by
 * CachedPurchaseJsonAdapter.
 */
package com.dorvirix.photos.billing.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CachedPurchase(
     val sku : String,
     val token : String,
     val signature : String,
     val data : String
)
