// Stands in for the Google Photos Library API v1 (mediaItems, mediaItems:search, albums, the base URLs of the
// bytes), Google's OAuth2 token endpoint and the Flickr API (OAuth 1.0a request/authorize/access token, REST
// photosets, people.getPhotos, test.login, static photo URLs), which can't be reached here. It serves the image
// files of a folder: the library is the folder with its subfolders, albums and photosets are the subfolders.
package photoserver

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyStore
import java.security.SecureRandom
import java.security.Security
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * `PhotoServer.start(folder)` listens on 127.0.0.1: [baseUrl] (http) and [flickrPort] (https, as flickrj-android
 * always builds https URLs; start() makes HttpsURLConnection trust this server's certificate until close()).
 * Both ports answer every path. Google: [googlePhotosUrl] (Retrofit base URL), [tokenUrl], [googleAuthCode] (the
 * server auth code Google sign-in hands the app). Flickr: `REST(flickrHost, flickrPort)`, [flickrAuthorizeUrl]
 * (the page shows the code), [flickrCode]. Tests: [expireAccessTokens], [failNext].
 */
class PhotoServer private constructor(private val folder: File) : Closeable {
    private val pool: ExecutorService = Executors.newFixedThreadPool(4) { Thread(it, "photoserver").apply { isDaemon = true } }
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val https = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val trustedBefore: SSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()

    val baseUrl = "http://127.0.0.1:${http.address.port}/"
    val googlePhotosUrl = baseUrl + "v1/"
    val tokenUrl = baseUrl + "token"
    val flickrHost = "127.0.0.1"
    val flickrPort = https.address.port
    val flickrUrl = "https://$flickrHost:$flickrPort/"
    fun flickrAuthorizeUrl(requestToken: String) = "${flickrUrl}services/oauth/authorize?oauth_token=$requestToken&perms=read"

    private val codes = ConcurrentHashMap.newKeySet<String>()
    private val refreshTokens = ConcurrentHashMap.newKeySet<String>()
    private val accessTokens = ConcurrentHashMap<String, Long>()
    private val requestTokens = ConcurrentHashMap<String, Array<String?>>() // token -> [secret, verifier]
    @Volatile private var lastRequestToken: String? = null
    private val flickrTokens = ConcurrentHashMap<String, String>()
    private val user = folder.name
    private val nsid = "${(folder.name.hashCode().toLong() and 0xfffffff) + 10000000}@N00"
    @Volatile private var failure = 0

    init {
        https.httpsConfigurator = HttpsConfigurator(ssl)
        for (server in listOf(http, https)) {
            server.createContext("/", ::handle)
            server.executor = pool
            server.start()
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.socketFactory)
    }

    /** A server auth code, as Google sign-in gives the app; it exchanges once at [tokenUrl]. */
    fun googleAuthCode() = ("4/0" + random(30)).also { codes += it }

    /** Expires every access token issued so far: the next API call answers 401. */
    fun expireAccessTokens() = accessTokens.replaceAll { _, _ -> 0L }

    /** The next Google or Flickr API call answers this HTTP status. */
    fun failNext(status: Int) { failure = status }

    /** What the Flickr authorize page shows for [requestToken] (default: the latest): the verifier code. */
    fun flickrCode(requestToken: String? = lastRequestToken): String {
        val token = requestTokens[requestToken ?: error("no request token")] ?: error("unknown request token")
        synchronized(token) {
            return token[1] ?: random(9, "0123456789").chunked(3).joinToString("-").also { token[1] = it }
        }
    }

    override fun close() {
        http.stop(0)
        https.stop(0)
        pool.shutdownNow()
        HttpsURLConnection.setDefaultSSLSocketFactory(trustedBefore)
    }

    // ---- the folder

    private inner class Photo(val file: File) {
        val rel = file.relativeTo(folder).invariantSeparatorsPath
        val id = idOf(rel)
        val secret = java.lang.Long.toHexString(UUID.nameUUIDFromBytes("secret:$rel".toByteArray()).leastSignificantBits).padStart(16, '0').take(10)
        val mime = MIME.getValue(file.extension.lowercase())
        val time: Instant = Instant.ofEpochSecond(file.lastModified() / 1000)
        val size by lazy { sizeOf(file) }
    }

    private inner class Album(val dir: File, val photos: List<Photo>) {
        val id = idOf(dir.relativeTo(folder).invariantSeparatorsPath)
    }

    private fun photos(dir: File) = dir.listFiles().orEmpty()
        .filter { it.isFile && it.extension.lowercase() in MIME }.sortedBy { it.name }.map { Photo(it) }

    private fun albums() = folder.listFiles().orEmpty().filter { it.isDirectory }.sortedBy { it.name }
        .map { Album(it, photos(it)) }.filter { it.photos.isNotEmpty() }

    /** Newest first, as the library lists. */
    private fun library() = (photos(folder) + albums().flatMap { it.photos })
        .sortedWith(compareByDescending<Photo> { it.time }.thenBy { it.rel })

    // ---- HTTP

    private class Reply(val status: Int, val type: String, val body: ByteArray, val headers: Map<String, String> = emptyMap())

    private fun handle(ex: HttpExchange) {
        val reply = try {
            route(ex)
        } catch (e: Exception) {
            e.printStackTrace()
            text(500, e.toString())
        }
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        ex.responseBody.use { it.write(reply.body) }
    }

    private fun route(ex: HttpExchange): Reply {
        val body = ex.requestBody.readBytes()
        val isForm = ex.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")
        val p = form(ex.requestURI.rawQuery) + (if (isForm) form(String(body)) else emptyMap())
        val path = ex.requestURI.path
        val api = path.startsWith("/v1/") || path.startsWith("/services/rest")
        // The forced failure also answers Flickr REST calls, with this Google-style JSON error and
        // its HTTP status. Flickr itself reports its method errors as stat "fail" in a 200 reply,
        // as fail() does.
        if (api && failure != 0) return googleError(failure, "UNAVAILABLE", "The service is currently unavailable.").also { failure = 0 }
        return when {
            path == "/token" -> token(ex.requestMethod, p)
            path.startsWith("/v1/") -> google(ex, path.removePrefix("/v1/"), p, body)
            path.startsWith("/lr/") -> googleBytes(path.removePrefix("/lr/"))
            path == "/services/oauth/request_token" -> requestToken(p)
            path == "/services/oauth/authorize" -> authorize(p)
            path == "/services/oauth/access_token" -> accessToken(p)
            path == "/services/rest" || path == "/services/rest/" -> rest(p)
            else -> STATIC.matchEntire(path)?.let { flickrBytes(it.groupValues) } ?: text(404, "Not found: $path")
        }
    }

    // ---- Google: OAuth2 token endpoint

    private fun token(method: String, p: Map<String, String>): Reply = when {
        method != "POST" -> oauthError(405, "invalid_request", "Use POST.")
        // Only the presence of client_id is checked; the client secret and redirect_uri are never
        // read. Google's endpoint rejects an unknown client or a wrong secret.
        p["client_id"].isNullOrEmpty() -> oauthError(401, "invalid_client", "The OAuth client was not found.")
        p["grant_type"] == "authorization_code" ->
            if (p["code"]?.let(codes::remove) == true) issue(("1//0" + random(40)).also { refreshTokens += it })
            else oauthError(400, "invalid_grant", "Malformed auth code.")
        p["grant_type"] == "refresh_token" ->
            if ((p["refresh_token"] ?: "") in refreshTokens) issue(null)
            else oauthError(400, "invalid_grant", "Token has been expired or revoked.")
        p["grant_type"] == null -> oauthError(400, "invalid_request", "Missing required parameter: grant_type")
        else -> oauthError(400, "unsupported_grant_type", "Invalid grant_type: ${p["grant_type"]}")
    }

    private fun issue(refreshToken: String?): Reply {
        val access = "ya29." + random(60)
        accessTokens[access] = System.currentTimeMillis() + TOKEN_SECONDS * 1000
        return json(200, buildMap {
            put("access_token", access)
            put("expires_in", TOKEN_SECONDS)
            refreshToken?.let { put("refresh_token", it) }
            // The scope is fixed whatever was requested, while Google returns the scopes the user
            // actually granted.
            put("scope", "https://www.googleapis.com/auth/photoslibrary.readonly")
            put("token_type", "Bearer")
        })
    }

    private fun oauthError(status: Int, error: String, description: String) =
        json(status, mapOf("error" to error, "error_description" to description))

    // ---- Google: Photos Library API v1

    private fun google(ex: HttpExchange, name: String, p: Map<String, String>, body: ByteArray): Reply {
        val bearer = ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }?.substring(7)
        if ((accessTokens[bearer ?: ""] ?: 0L) < System.currentTimeMillis()) {
            return googleError(401, "UNAUTHENTICATED", "Request had invalid authentication credentials.")
        }
        return when {
            name == "mediaItems" && ex.requestMethod == "GET" ->
                googlePage(library(), p["pageSize"]?.toIntOrNull(), p["pageToken"], 25, 100, "mediaItems", ::mediaItem)
            name == "mediaItems:search" && ex.requestMethod == "POST" -> {
                val request = try {
                    JSON.fromJson(String(body)) as Map<*, *>
                } catch (e: Exception) {
                    return googleError(400, "INVALID_ARGUMENT", "Invalid JSON payload received.")
                }
                // Only albumId is read, so filters are ignored and albumId together with filters
                // is accepted. The real API applies filters and rejects albumId combined with
                // them.
                val albumId = request["albumId"] as String?
                val photos = if (albumId == null) library() else albums().find { it.id == albumId }?.photos
                    ?: return googleError(400, "INVALID_ARGUMENT", "Invalid album ID.")
                googlePage(photos, (request["pageSize"] as Number?)?.toInt(), request["pageToken"] as String?, 25, 100, "mediaItems", ::mediaItem)
            }
            name == "albums" && ex.requestMethod == "GET" ->
                googlePage(albums(), p["pageSize"]?.toIntOrNull(), p["pageToken"], 20, 50, "albums", ::album)
            else -> googleError(404, "NOT_FOUND", "Requested entity was not found.")
        }
    }

    private fun <T> googlePage(all: List<T>, pageSize: Int?, pageToken: String?, default: Int, most: Int, key: String, json: (T) -> Any): Reply {
        val size = pageSize?.takeIf { it > 0 }?.coerceAtMost(most) ?: default
        val from = if (pageToken.isNullOrEmpty()) 0 else offsetOf(pageToken)?.takeIf { it in 0..all.size }
            ?: return googleError(400, "INVALID_ARGUMENT", "Invalid page token.")
        val to = min(from + size, all.size)
        return json(200, buildMap {
            put(key, all.subList(from, to).map(json))
            if (to < all.size) put("nextPageToken", Base64.getUrlEncoder().withoutPadding().encodeToString("offset:$to".toByteArray()))
        })
    }

    private fun offsetOf(token: String) =
        runCatching { String(Base64.getUrlDecoder().decode(token)) }.getOrNull()?.removePrefix("offset:")?.toIntOrNull()

    /**
     * The baseUrl here never expires and needs no token, while the real one lasts about an hour.
     * productUrl is the same bytes URL rather than a page of the Photos site, and no camera
     * metadata is given.
     */
    private fun mediaItem(photo: Photo) = mapOf(
        "id" to photo.id,
        "productUrl" to baseUrl + "lr/" + photo.id,
        "baseUrl" to baseUrl + "lr/" + photo.id,
        "mimeType" to photo.mime,
        "mediaMetadata" to mapOf(
            "creationTime" to photo.time.toString(),
            "width" to photo.size.first.toString(),
            "height" to photo.size.second.toString(),
            "photo" to emptyMap<String, Any>(),
        ),
        "filename" to photo.file.name,
    )

    /**
     * productUrl and coverPhotoBaseUrl both point at the first photo's bytes; the real productUrl
     * opens the album's page.
     */
    private fun album(album: Album) = mapOf(
        "id" to album.id,
        "title" to album.dir.name,
        "productUrl" to baseUrl + "lr/" + album.photos[0].id,
        "mediaItemsCount" to album.photos.size.toString(),
        "coverPhotoBaseUrl" to baseUrl + "lr/" + album.photos[0].id,
        "coverPhotoMediaItemId" to album.photos[0].id,
    )

    private fun googleError(status: Int, name: String, message: String) = json(
        status, mapOf("error" to mapOf("code" to status, "message" to message, "status" to name)),
        if (status == 401) mapOf("WWW-Authenticate" to "Bearer realm=\"https://accounts.google.com/\", error=\"invalid_token\"") else emptyMap(),
    )

    /** A base URL with the options appended after '=': `w<width>`, `h<height>`, `s<size>` fit the photo in; `d` gives the file. */
    private fun googleBytes(name: String): Reply {
        // Only w, h, s and d are read, and the crop option c and any others are dropped silently.
        // A request for a cropped square therefore gets the whole photo fitted instead.
        val photo = library().find { it.id == name.substringBefore('=') } ?: return text(404, "Not found")
        val options = name.substringAfter('=', "").split('-')
        fun option(c: Char) = options.firstNotNullOfOrNull { o -> o.takeIf { it.firstOrNull() == c }?.drop(1)?.toIntOrNull() }
        return if ("d" in options) Reply(200, photo.mime, photo.file.readBytes())
        else image(photo, option('w') ?: option('s'), option('h') ?: option('s'))
    }

    // ---- Flickr: OAuth 1.0a (the signature is not checked; the tokens are)

    private fun requestToken(p: Map<String, String>): Reply {
        // oauth_callback is neither required nor used. The authorize page below shows the verifier
        // at once, instead of asking the user to sign in and grant access as Flickr does, and it
        // never redirects to a callback.
        if (p["oauth_consumer_key"].isNullOrEmpty()) return oauthProblem("parameter_absent&oauth_parameters_absent=oauth_consumer_key")
        val token = flickrToken()
        val secret = random(16, HEX)
        requestTokens[token] = arrayOf(secret, null)
        lastRequestToken = token
        return text(200, "oauth_callback_confirmed=true&oauth_token=$token&oauth_token_secret=$secret")
    }

    private fun authorize(p: Map<String, String>): Reply {
        val token = p["oauth_token"]?.takeIf { requestTokens.containsKey(it) } ?: return text(404, "Unknown oauth_token")
        return text(200, "<html><body><p>Enter this code in the app:</p><h1>${flickrCode(token)}</h1></body></html>", "text/html; charset=UTF-8")
    }

    private fun accessToken(p: Map<String, String>): Reply {
        val token = p["oauth_token"] ?: ""
        val request = requestTokens[token] ?: return oauthProblem("token_rejected")
        if (request[1] == null || request[1] != p["oauth_verifier"] || !requestTokens.remove(token, request)) return oauthProblem("verifier_invalid")
        val access = flickrToken()
        val secret = random(16, HEX)
        flickrTokens[access] = secret
        return text(200, "fullname=${enc(user)}&oauth_token=$access&oauth_token_secret=$secret&user_nsid=${enc(nsid)}&username=${enc(user)}")
    }

    private fun oauthProblem(problem: String) = text(401, "oauth_problem=$problem")

    private fun flickrToken() = "72157" + random(12, "0123456789") + "-" + random(16, HEX)

    // ---- Flickr: REST (format=json&nojsoncallback=1)

    private fun rest(p: Map<String, String>): Reply {
        // Only the presence of a key is checked, not its value. The format parameter is ignored
        // and replies are always JSON, whereas Flickr uses its XML format when format is absent.
        if (p["oauth_consumer_key"].isNullOrEmpty() && p["api_key"].isNullOrEmpty()) return fail(100, "Invalid API Key (Key not found)")
        if (!flickrTokens.containsKey(p["oauth_token"] ?: "")) return fail(98, "Invalid auth token")
        val extras = p["extras"].orEmpty().split(',').map { it.trim() }.toSet()
        // user_id is ignored by every method, so getList and people.getPhotos always list this
        // folder's own photosets and photos, while Flickr lists the named user's.
        return when (val method = p["method"]) {
            "flickr.test.login" -> ok("user" to mapOf("id" to nsid, "username" to mapOf("_content" to user)))
            "flickr.photosets.getList" -> ok("photosets" to flickrPage(albums(), p, 500, "photoset") { photoset(it, p["primary_photo_extras"]) })
            "flickr.photosets.getPhotos" -> {
                val album = albums().find { it.id == p["photoset_id"] } ?: return fail(1, "Photoset not found")
                ok("photoset" to mapOf("id" to album.id, "primary" to album.photos[0].id, "owner" to nsid, "ownername" to user,
                    "title" to album.dir.name) + flickrPage(album.photos, p, 500, "photo") {
                        flickrPhoto(it, extras) + ("isprimary" to if (it === album.photos[0]) "1" else "0")
                    })
            }
            "flickr.people.getPhotos" -> ok("photos" to flickrPage(library(), p, 100, "photo") { flickrPhoto(it, extras) + ("owner" to nsid) })
            else -> fail(112, "Method \"$method\" not found")
        }
    }

    private fun <T> flickrPage(all: List<T>, p: Map<String, String>, default: Int, key: String, json: (T) -> Any): Map<String, Any> {
        val perPage = p["per_page"]?.toIntOrNull()?.takeIf { it > 0 }?.coerceAtMost(500) ?: default
        val page = p["page"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        return mapOf("page" to page, "pages" to (all.size + perPage - 1) / perPage, "perpage" to perPage, "per_page" to perPage,
            "total" to all.size, key to all.drop((page - 1) * perPage).take(perPage).map(json))
    }

    private fun photoset(album: Album, primaryExtras: String?) = buildMap<String, Any> {
        val primary = album.photos[0]
        putAll(mapOf("id" to album.id, "primary" to primary.id, "secret" to primary.secret, "server" to SERVER, "farm" to 66,
            "photos" to album.photos.size, "videos" to 0, "title" to mapOf("_content" to album.dir.name),
            "description" to mapOf("_content" to ""), "date_create" to "${primary.time.epochSecond}"))
        if (primaryExtras != null) put("primary_photo_extras", flickrExtras(primary, primaryExtras.split(',').map { it.trim() }.toSet()))
    }

    private fun flickrPhoto(photo: Photo, extras: Set<String>) = mapOf("id" to photo.id, "secret" to photo.secret,
        "server" to SERVER, "farm" to 66, "title" to photo.file.nameWithoutExtension, "ispublic" to 0, "isfriend" to 0,
        "isfamily" to 0) + flickrExtras(photo, extras)

    private fun flickrExtras(photo: Photo, extras: Set<String>) = buildMap<String, Any> {
        val (width, height) = photo.size
        for ((suffix, edge) in SIZES) if ("url_$suffix" in extras) {
            val scale = if (edge == 0) 1.0 else min(1.0, edge.toDouble() / max(width, height))
            // The original (o) is served under the same secret as the other sizes, whereas Flickr
            // gives originals their own originalsecret. That is why original_format below reports
            // originalsecret equal to secret.
            put("url_$suffix", "$baseUrl$SERVER/${photo.id}_${photo.secret}_$suffix.${if (edge == 0) photo.file.extension.lowercase() else "jpg"}")
            put("width_$suffix", (width * scale).roundToInt())
            put("height_$suffix", (height * scale).roundToInt())
        }
        if ("date_upload" in extras) put("dateupload", "${photo.time.epochSecond}")
        if ("last_update" in extras) put("lastupdate", "${photo.time.epochSecond}")
        // datetaken is the file's modification time in UTC, not a time read from the photo's EXIF
        // data as on Flickr.
        if ("date_taken" in extras) put("datetaken", TAKEN.format(photo.time))
        if ("o_dims" in extras) putAll(mapOf("o_width" to "$width", "o_height" to "$height"))
        if ("original_format" in extras) putAll(mapOf("originalsecret" to photo.secret, "originalformat" to photo.file.extension.lowercase()))
        if ("media" in extras) putAll(mapOf("media" to "photo", "media_status" to "ready"))
    }

    /** /{server}/{id}_{secret}[_{size}].{ext}, as Flickr's static photo URLs. */
    private fun flickrBytes(path: List<String>): Reply {
        val photo = library().find { it.id == path[2] && it.secret == path[3] } ?: return text(404, "Not found")
        // sq and q are fitted within 75 and 150 pixels like the other sizes, not cropped square as
        // on Flickr, and flickrExtras reports their dimensions the same way. An unknown or absent
        // suffix gets the 500 edge.
        val edge = SIZES[path[4]] ?: 500
        return if (edge == 0) Reply(200, photo.mime, photo.file.readBytes()) else image(photo, edge, edge)
    }

    private fun ok(vararg data: Pair<String, Any>) = json(200, mapOf(*data) + ("stat" to "ok"))

    private fun fail(code: Int, message: String) = json(200, mapOf("stat" to "fail", "code" to code, "message" to message))

    // ---- bytes and helpers

    /** The photo fitted within [width] x [height] (never enlarged), or its file when it fits or can't be read. */
    private fun image(photo: Photo, width: Int?, height: Int?): Reply {
        val (w, h) = photo.size
        val scale = min(width?.let { it.toDouble() / w } ?: 1.0, height?.let { it.toDouble() / h } ?: 1.0)
        val source = if (scale < 1 && w > 0) ImageIO.read(photo.file) else null
        source ?: return Reply(200, photo.mime, photo.file.readBytes())
        val alpha = source.colorModel.hasAlpha()
        val scaled = BufferedImage(max(1, (w * scale).roundToInt()), max(1, (h * scale).roundToInt()),
            if (alpha) BufferedImage.TYPE_INT_ARGB else BufferedImage.TYPE_INT_RGB)
        scaled.createGraphics().apply {
            setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
            drawImage(source, 0, 0, scaled.width, scaled.height, null)
            dispose()
        }
        val out = ByteArrayOutputStream()
        ImageIO.write(scaled, if (alpha) "png" else "jpeg", out)
        return Reply(200, if (alpha) "image/png" else "image/jpeg", out.toByteArray())
    }

    private fun json(status: Int, value: Any, headers: Map<String, String> = emptyMap()) =
        Reply(status, "application/json; charset=UTF-8", JSON.toJson(value).toByteArray(), headers)

    private fun text(status: Int, text: String, type: String = "text/plain; charset=UTF-8") = Reply(status, type, text.toByteArray())

    companion object {
        private val MIME = mapOf("jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif",
            "bmp" to "image/bmp", "webp" to "image/webp")
        /** Flickr's size suffixes and their longest edge (0: the original). */
        private val SIZES = linkedMapOf("sq" to 75, "q" to 150, "t" to 100, "s" to 240, "n" to 320, "m" to 500, "z" to 640,
            "c" to 800, "l" to 1024, "h" to 1600, "k" to 2048, "o" to 0)
        private val STATIC = Regex("/(\\d+)/(\\d+)_([0-9a-f]+)(?:_([a-z]+))?\\.\\w+")
        private const val SERVER = "65535"
        private const val HEX = "0123456789abcdef"
        private const val TOKEN_SECONDS = 3599
        private val TAKEN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC)
        private val JSON = Moshi.Builder().build().adapter(Any::class.java)
        private val RANDOM = SecureRandom()

        /** The certificate of 127.0.0.1, made once per run by the JDK's keytool. */
        private val ssl: SSLContext by lazy {
            val store = File.createTempFile("photoserver", ".p12").apply { delete() }
            val password = random(16).toCharArray()
            val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
                "-alias", "photoserver", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-validity", "30", "-storetype", "PKCS12", "-keystore", store.path,
                "-storepass", String(password), "-keypass", String(password)).redirectErrorStream(true).start()
            val output = keytool.inputStream.reader().readText()
            check(keytool.waitFor() == 0) { output }
            val keys = KeyStore.getInstance("PKCS12", "SUN").apply { store.inputStream().use { load(it, password) } }
            store.delete()
            val trusted = KeyStore.getInstance("PKCS12", "SUN").apply {
                load(null, null)
                setCertificateEntry("photoserver", keys.getCertificate("photoserver"))
            }
            SSLContext.getInstance("TLS", "SunJSSE").apply {
                init(KeyManagerFactory.getInstance("SunX509", "SunJSSE").apply { init(keys, password) }.keyManagers,
                    TrustManagerFactory.getInstance("PKIX", "SunJSSE").apply { init(trusted) }.trustManagers, null)
                // SunJSSE reads its curves once, from the first EC provider; under Robolectric that is Conscrypt,
                // which fails on some of them, so the first engine is made without it
                val conscrypt = Security.getProviders().withIndex().filter { it.value.name == "Conscrypt" }
                conscrypt.forEach { Security.removeProvider(it.value.name) }
                try {
                    createSSLEngine()
                } finally {
                    conscrypt.forEach { Security.insertProviderAt(it.value, it.index + 1) }
                }
            }
        }

        fun start(folder: File): PhotoServer {
            ImageIO.setUseCache(false)
            return PhotoServer(folder.absoluteFile)
        }

        private fun idOf(path: String) = (UUID.nameUUIDFromBytes(path.toByteArray()).mostSignificantBits ushr 1).toString()

        private fun random(length: Int, chars: String = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_") =
            String(CharArray(length) { chars[RANDOM.nextInt(chars.length)] })

        private fun sizeOf(file: File): Pair<Int, Int> = try {
            ImageIO.createImageInputStream(file).use { input ->
                val reader = ImageIO.getImageReaders(input).next()
                try {
                    reader.input = input
                    reader.getWidth(0) to reader.getHeight(0)
                } finally {
                    reader.dispose()
                }
            }
        } catch (e: Exception) {
            0 to 0
        }

        private fun form(query: String?) = query.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

        private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")
    }
}
