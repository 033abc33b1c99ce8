package app.photos

/** The Flickr user owning photos or a session. */
class PhotoOwner {
    var id: String? = null
    var name: String? = null
}
