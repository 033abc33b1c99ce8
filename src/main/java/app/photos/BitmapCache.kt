package app.photos

import android.graphics.Bitmap
import java.util.UUID

/** Where the watch face reads its background photo from. */
interface BitmapCache {
    /**
     * The stored photo's id and bitmap (null if it doesn't decode), or null when nothing is stored or the
     * stored photo is still [cachedUuid].
     */
    fun readCachedBackground(cachedUuid: UUID?): Pair<UUID, Bitmap?>?
}
