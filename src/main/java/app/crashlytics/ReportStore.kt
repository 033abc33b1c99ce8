package app.crashlytics

import android.accounts.Account
import android.content.Context
import android.util.Log
import androidx.collection.ArraySet
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EncodedDestination
import com.google.android.datatransport.runtime.TransportContext as i_2
import com.google.android.datatransport.runtime.TransportRuntime as o_2
import com.google.android.datatransport.runtime.TransportRuntime as p_2
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.ClientSettings as f_2
import com.google.android.gms.signin.SignInOptions
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.CustomAttribute
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application as g0_2
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.Execution as h1_2
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.Execution.Exception as d1_2
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.Execution.Exception as j0_2
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.Execution.Thread.Frame
import com.google.firebase.installations.remote.InstallationResponse
import com.google.firebase.installations.remote.TokenResult
import java.io.File
import java.util.Arrays
import java.util.Collections

/**
 * The meaning of the five untyped slots depends on kind. Each constructor fills them for one use,
 * and each build method casts them back to its own types, so a method called on a store from
 * another constructor throws ClassCastException.
 */
class ReportStore {
    @JvmField
    var kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    @JvmField
    var quaternary: Any? = null

    @JvmField
    var quinary: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Only the builder kinds other than 5, 6 and 7 start with the default sign-in options.
        if (kind != 5 && kind != 6 && kind != 7) {
            quinary = SignInOptions.zaa
        }
    }

    constructor(
        transportContext: i_2?,
        name: String?,
        encoding: Encoding?,
        transformer: Transformer<*, ByteArray>?,
        transportInternal: o_2?
    ) {
        // sendEvent reads these slots back in this layout: context, name, encoding, transformer,
        // runtime.
        kind = 3
        primary = transportContext
        secondary = name
        tertiary = encoding
        quaternary = transformer
        quinary = transportInternal
    }

    constructor(application: g0_2) : this(application, 0)

    constructor(application: g0_2, unused: Int) {
        kind = 5
        primary = application.execution
        secondary = application.customAttributes
        tertiary = application.internalKeys
        quaternary = application.background
        quinary = application.uiOrientation
    }

    /**
     * ensureDirectory throws IllegalStateException when a directory can't be made, so construction
     * fails instead of leaving a slot unset.
     */
    constructor(context: Context) {
        kind = 0
        val root = File(context.filesDir, ".com.google.firebase.crashlytics.files.v1")
        ensureDirectory(root)
        primary = root
        val sessions = File(root, "open-sessions")
        ensureDirectory(sessions)
        secondary = sessions
        val reports = File(root, "reports")
        ensureDirectory(reports)
        tertiary = reports
        val priority = File(root, "priority-reports")
        ensureDirectory(priority)
        quaternary = priority
        val native = File(root, "native-reports")
        ensureDirectory(native)
        quinary = native
    }

    fun createConfig(): InstallationResponse {
        // Every part may be left out; a missing one stays null in the response.
        val builder = InstallationResponse.builder()
        (primary as String?)?.let { builder.setUri(it) }
        (secondary as String?)?.let { builder.setFid(it) }
        (tertiary as String?)?.let { builder.setRefreshToken(it) }
        (quaternary as TokenResult?)?.let { builder.setAuthToken(it) }
        (quinary as InstallationResponse.ResponseCode?)?.let { builder.setResponseCode(it) }
        return builder.build()
    }

    fun buildSnapshot(): g0_2 {
        // Only execution and uiOrientation are required. All missing names go into one message,
        // e.g. " execution uiOrientation" when both are absent.
        val missing = buildString {
            if (primary == null) append(" execution")
            if (quinary == null) append(" uiOrientation")
        }
        if (missing.isNotEmpty()) throw IllegalStateException("Missing required properties:$missing")
        val builder = g0_2.builder().setExecution(primary as h1_2).setUiOrientation(quinary as Int)
        (secondary as List<CustomAttribute>?)?.let { builder.setCustomAttributes(it) }
        (tertiary as List<CustomAttribute>?)?.let { builder.setInternalKeys(it) }
        return builder.setBackground(quaternary as Boolean?).build()
    }


    fun buildException(): j0_2 {
        val missing = buildString {
            // secondary and quaternary may stay null; the other three are required.
            if (primary == null) append(" type")
            if (tertiary == null) append(" frames")
            if (quinary == null) append(" overflowCount")
        }
        if (missing.isNotEmpty()) throw IllegalStateException("Missing required properties:$missing")
        val builder = j0_2.builder().setType(primary as String).setFrames(tertiary as List<Frame>).setOverflowCount(quinary as Int)
        (secondary as String?)?.let { builder.setReason(it) }
        (quaternary as d1_2?)?.let { builder.setCausedBy(it) }
        return builder.build()
    }

    fun createAuthRequest(): f_2 {
        return f_2(
            primary as Account?,
            secondary as ArraySet<Scope>? ?: emptySet<Scope>(),
            emptyMap<Any?, Any?>(),
            0,
            null,
            tertiary as String,
            quaternary as String,
            quinary as SignInOptions?,
            false,
        )
    }


    fun resolveFile(session: String, filename: String): File {
        // The session directory under open-sessions is created on demand, but the file itself is
        // not.
        return File(File(secondary as File?, session).apply { mkdirs() }, filename)
    }

    /** Builds the internal event for [activity] and hands it to the runtime's scheduler. */
    fun sendEvent(activity: Event<Any>?, publicKeys: TransportScheduleCallback?) {
        val transportInternal = quinary as o_2?
        // Parts are checked in this order, and the first null one throws NullPointerException
        // naming it.
        val transportContext = primary as i_2? ?: throw NullPointerException("Null transportContext")
        val transportName = secondary as String? ?: throw NullPointerException("Null transportName")
        val transformer = quaternary as Transformer<Any, ByteArray>? ?: throw NullPointerException("Null transformer")
        val encoding = tertiary as Encoding? ?: throw NullPointerException("Null encoding")
        val runtime = transportInternal as p_2
        // activity is not checked before this point, so a null one throws NullPointerException
        // here.
        val event = activity!!
        // The runtime's own transport for this context builds the internal event (its clocks, the
        // encoded payload) and hands it to the runtime's scheduler, without waiting for it.
        val destination = object : EncodedDestination {
            override fun getName(): String = transportContext.backendName
            override fun getExtras(): ByteArray? = transportContext.extras
            override fun getSupportedEncodings(): Set<Encoding> = setOf(encoding)
        }
        runtime.newFactory(destination).getTransport(transportName, Any::class.java, encoding, transformer).schedule(event, publicKeys)
    }


    companion object {
        /**
         * Synchronized so concurrent callers don't race between exists and mkdirs. A plain file at
         * the path is deleted and replaced by a directory.
         */
        @JvmStatic
        @Synchronized
        fun ensureDirectory(dir: File) {
            if (dir.exists()) {
                if (dir.isDirectory) {
                    return
                }
                val message = "Unexpected non-directory file: $dir; deleting file and creating new directory."
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", message, null)
                }
                dir.delete()
            }
            if (!dir.mkdirs()) {
                throw IllegalStateException("Could not create Crashlytics-specific directory: $dir")
            }
        }

        @JvmStatic
        fun deleteRecursively(dir: File): Boolean {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    deleteRecursively(file)
                }
            }
            return dir.delete()
        }

        @JvmStatic
        fun asList(list: Array<Any?>?): List<Any?> =
            if (list == null) Collections.emptyList() else Arrays.asList<Any?>(*list)
    }

}
