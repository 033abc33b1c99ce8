package app.photos

import app.photoinfo.PhotoSizes
import app.photosets.PhotoDetails
import app.report.AppComponent
import kotlin.jvm.internal.k_2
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
            }

            val sizes = PhotoSizes()
            sizes.primary = data.getString("primary")
            sizes.secret = data.optString("secret", null)
            sizes.server = data.optString("server", null)
            sizes.farm = data.optString("farm", null)

            details.sizes = sizes

            val thSecret = data.optString("secret", null)
            val thServer = data.optString("server", null)
            val thFarm = data.optString("farm", null)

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
                    details.title = k_2.C(data, "title")
                }
            }
            k_2.C(data, "description")

            details.sizes = sizes
            return details
            

        }
    }
    

}
