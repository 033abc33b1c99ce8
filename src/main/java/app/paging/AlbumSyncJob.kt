package app.paging

/** Run after pages are stored: the paging source reloads from the cache. */
class AlbumSyncJob(private val dataSource: PageCacheStore) {
    suspend fun run() {
        dataSource.pagingSource?.invalidate()
    }
}
