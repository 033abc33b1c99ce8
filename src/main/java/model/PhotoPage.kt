package model

/** One page of a remote photo list and the token of the next. */
interface PhotoPage {
    val mediaItems: List<*>
    val nextPageToken: String?
}
