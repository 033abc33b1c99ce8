/*
 * Pairs a bitmap with string extras, printed in short form.
 */
package app.cache

import android.graphics.Bitmap

data class CacheValue(
    val bitmap: Bitmap,
    val extras: Map<String, String>
) {
    override fun toString() = "Value(bitmap=$bitmap, extras=$extras)"
}
