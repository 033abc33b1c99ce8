package app.photos

import com.googlecode.flickrjandroid.photos.Photo as PhotoSizes
import com.googlecode.flickrjandroid.photosets.Photoset as PhotoDetails
import com.googlecode.flickrjandroid.Transport as AppComponent
import com.googlecode.flickrjandroid.util.JSONUtils as k_2
import org.json.JSONException
import org.json.JSONObject

class PhotoRef (

    @JvmField public val id: String,
    @JvmField public val token: String,
    @JvmField public val source: AppComponent

) {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        public fun fromJson(data: JSONObject): PhotoDetails {

            val details = PhotoDetails()
            // "id" and "primary" are required, and getString throws JSONException when either is
            // absent. The other fields fall back to null.
            details.id = data.getString("id")

            if (data.has("owner")) {
                val owner = PhotoOwner()
                owner.id = data.getString("owner")
                owner.name = data.optString("ownername", null)
                details.owner = owner
            }

            val sizes = PhotoSizes()
            sizes.id = data.getString("primary")
            sizes.secret = data.optString("secret", null)
            sizes.server = data.optString("server", null)
            sizes.farm = data.optString("farm", null)

            details.sizes = sizes

            val thSecret = data.optString("secret", null)
            val thServer = data.optString("server", null)
            val thFarm = data.optString("farm", null)
            details.secret = thSecret
            details.server = thServer
            details.farm = thFarm

            // "photos" arrives as text and is set only when present. For example, "12" gives 12,
            // while non-numeric text makes toInt throw NumberFormatException.
            val count = data.optString("photos", null)
            count?.let {
                details.count = count.toInt()
            }

            // The title is either a plain string or an object read through the helper
            if (data.has("title")) {
                val title = data.get("title")
                if (title is String) {
                    details.title = title
                } else {
                    details.title = k_2.getChildValue(data, "title")
                }
            }
            details.description = k_2.getChildValue(data, "description")

            details.sizes = sizes
            return details
            

        }
    }
    

}

// The Flickr models' own fields, under the names this parser gives them.
private var PhotoOwner.name: String?
    get() = username
    set(value) { username = value }

private var PhotoDetails.sizes: PhotoSizes?
    get() = primaryPhoto
    set(value) { primaryPhoto = value }

private var PhotoDetails.count: Int
    get() = photoCount
    set(value) { photoCount = value }
