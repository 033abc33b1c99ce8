package app.billing

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/** Base64 RSA public key of the app's Play licence; none is configured, so no purchase verifies. */
internal var licenceKey = ""

/** True when [signature] is the licence key's SHA1withRSA signature of this purchase JSON. */
fun String.verifySignature(signature: String): Boolean {
    if (licenceKey.isEmpty() || signature.isEmpty()) return false
    return try {
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(licenceKey, Base64.DEFAULT)))
        Signature.getInstance("SHA1withRSA").run {
            initVerify(key)
            update(toByteArray())
            verify(Base64.decode(signature, Base64.DEFAULT))
        }
    } catch (e: Exception) {
        false
    }
}
