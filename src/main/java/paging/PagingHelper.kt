package paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Scope for work that outlives a screen; [id] names the injected class the graph builds it for
 * (18 albums, 19 Flickr photos, 20 device storage, 21 billing, 22 Flickr service).
 */
class PagingHelper(val id: Int) : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Default)
