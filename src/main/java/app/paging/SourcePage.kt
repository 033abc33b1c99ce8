/*
 * Holds one fetched album page with its source and request token; toString labels it ListResult.
 */
package app.paging

import app.drawable.Source
import com.dorvirix.photos.network.dto.PagedAlbumItemsResult

data class SourcePage(val source: Source, val token: String?, val results: PagedAlbumItemsResult<*>) {
    override fun toString() = "ListResult(source=$source, token=$token, results=$results)"
}
