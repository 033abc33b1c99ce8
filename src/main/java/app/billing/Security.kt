package app.billing

import android.util.Base64
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Play's purchase check: [signature] (base64) must be this purchase JSON signed with SHA1withRSA by the
 * app's licence [key] (base64 X.509 RSA public key). Without a key nothing passes.
 */
internal fun String.verifyPurchase(signature: String, key: String): Boolean {
    if (key.isBlank() || signature.isBlank()) return false
    val data = toByteArray()
    return try {
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)))
        Signature.getInstance("SHA1withRSA").run {
            initVerify(publicKey)
            update(data)
            verify(Base64.decode(signature, Base64.DEFAULT))
        }
    } catch (e: GeneralSecurityException) {
        false
    } catch (e: IllegalArgumentException) {
        false
    }
}
