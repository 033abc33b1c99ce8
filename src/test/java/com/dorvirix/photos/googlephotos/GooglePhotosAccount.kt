package com.dorvirix.photos.googlephotos

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import org.json.JSONArray
import org.json.JSONObject
import photoserver.PhotoServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * What Google sign-in hands the app (Play services are not here): an account with a server auth code, as
 * GoogleSignIn stores it, and the sign-in activity's result intent carrying it.
 */
fun googleAccount(serverAuthCode: String): GoogleSignInAccount = GoogleSignInAccount.zab(JSONObject()
    .put("id", "1").put("email", "me@example.com").put("displayName", "Me").put("serverAuthCode", serverAuthCode)
    .put("expirationTime", Long.MAX_VALUE / 2000).put("obfuscatedIdentifier", "1").put("grantedScopes", JSONArray())
    .toString())!!

fun signInResult(serverAuthCode: String): Intent = Intent()
    .putExtra("googleSignInAccount", googleAccount(serverAuthCode)).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)

/** [count] small photos in [folder] (newest first by name p00, p01, ...), the last [album] of them in the subfolder "Trips". */
fun writePhotos(folder: File, count: Int, album: Int = 0) = folder.apply {
    for (i in 0 until count) {
        val file = File(if (i >= count - album) File(this, "Trips").apply { mkdirs() } else this, "p%02d.png".format(i))
        ImageIO.write(BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().apply { color = java.awt.Color.getHSBColor(i / count.toFloat(), 0.6f, 0.9f); fillRect(0, 0, 40 + i, 30) }
        }, "png", file)
        file.setLastModified((count - i) * 1000_000L)
    }
}

/** Plain [width] x [height] JPEGs at [paths] under [folder] (subfolders are albums). */
fun writeJpegs(folder: File, paths: List<String>, width: Int = 64, height: Int = 48) = folder.apply {
    for (path in paths) {
        File(this, path).apply { parentFile.mkdirs() }.also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", it) }
    }
}

private val serverSettings = listOf("photos.googlePhotosUrl", "photos.tokenUrl", "photos.flickrUrl")

/** The stand-in server over [folder], with the app's settings pointed at it; [stopServer] undoes both. */
fun startServer(folder: File): PhotoServer = PhotoServer.start(folder).also { server ->
    serverSettings.zip(listOf(server.googlePhotosUrl, server.tokenUrl, server.flickrUrl)).forEach { (key, url) -> System.setProperty(key, url) }
}

fun stopServer(server: PhotoServer) {
    server.close()
    serverSettings.forEach { System.clearProperty(it) }
}
