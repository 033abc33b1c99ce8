/*
 * Builds a photo-set record from a JSON object; the PhotoRef constructor fields play no part in
 * the conversion. fromJson fills a Photoset with its id, an optional owner, a primary Photo,
 * hosting values, an optional photo count, a title and a description, and returns it.
 */
package app.photos

import com.googlecode.flickrjandroid.photos.Photo
import com.googlecode.flickrjandroid.photosets.Photoset
import com.googlecode.flickrjandroid.Transport
import com.googlecode.flickrjandroid.util.JSONUtils
import com.googlecode.flickrjandroid.people.User
import org.json.JSONException
import org.json.JSONObject

class PhotoRef (

    @JvmField public val id: String,
    @JvmField public val token: String,
    @JvmField public val source: Transport

) {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        public fun fromJson(data: JSONObject): Photoset {

            val details = Photoset()
            details.id = data.getString("id")

            // An owner is attached only when the owner key exists, and its username falls back to
            // null.
            if (data.has("owner")) {
                val owner = User()
                owner.id = data.getString("owner")
                owner.username = data.optString("ownername", null)
                details.owner = owner
            }

            val primary = Photo()
            primary.id = data.getString("primary")
            primary.secret = data.optString("secret", null)
            primary.server = data.optString("server", null)
            primary.farm = data.optString("farm", null)

            details.primaryPhoto = primary

            // The same three keys fill both the primary photo and the set, so both hold identical
            // secret, server and farm values.
            val thSecret = data.optString("secret", null)
            val thServer = data.optString("server", null)
            val thFarm = data.optString("farm", null)
            details.secret = thSecret
            details.server = thServer
            details.farm = thFarm

            // The count arrives as a string and is parsed, so "12" gives 12; a non-numeric value
            // throws NumberFormatException, and a missing key leaves photoCount unset.
            val count = data.optString("photos", null)
            count?.let {
                details.photoCount = count.toInt()
            }

            // The title is either a plain string or an object read through the helper
            if (data.has("title")) {
                val title = data.get("title")
                if (title is String) {
                    details.title = title
                } else {
                    details.title = JSONUtils.getChildValue(data, "title")
                }
            }
            details.description = JSONUtils.getChildValue(data, "description")

            details.primaryPhoto = primary
            return details
            

        }
    }
    

}
