/*
 * Holds five untyped slots whose meaning is fixed by the kind code that the chosen constructor
 * sets. Kind 0 creates and keeps a tree of Crashlytics directories, kind 1 wraps a layout node,
 * kind 2 keeps two r0_2 values behind a lock, kind 3 keeps the pieces needed to send a transport
 * event, and kind 5 copies the fields of a g0_2. Each method casts the slots as one kind expects:
 * resolveFile for kind 0, runLocked for kind 2, sendEvent for kind 3 and the custom toString for
 * kind 1. The builder methods cast the slots straight into their result types. Calling a method
 * meant for another kind gives a ClassCastException or reads the wrong values.
 */
package app.crashlytics

import android.accounts.Account
import android.content.Context
import android.util.Log
import androidx.appcompat.widget.w_2
import d.n0_2
import h4.f_2
import java.io.File
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import n3.i_2
import n3.l_2
import n3.o_2
import n3.p_2
import r6.d1_2
import r6.g0_2
import r6.h1_2
import r6.j0_2
import r6.q1_2
import app.paging2.r0_2
import app.paging2.z5

class ReportStore {
    /**
     * Records which constructor filled the slots; only toString branches on it, and every other
     * method simply assumes the matching layout.
     */
    @JvmField
    var kind: Int

    /**
     * For kind 0 this is the root directory, for kind 1 the layout node, for kind 2 the first r0_2
     * and for kind 3 the transport context.
     */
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
            quinary = w4.a_2.s
        }
    }

    /**
     * Kind 3: fills exactly the slots that sendEvent later reads and null-checks.
     */
    constructor(
        transportContext: i_2?,
        name: String?,
        encoding: k3.b_2?,
        transformer: k3.d_2?,
        transportInternal: o_2?
    ) {
        kind = 3
        primary = transportContext
        secondary = name
        tertiary = encoding
        quaternary = transformer
        quinary = transportInternal
    }

    /**
     * Delegates with 0; the second parameter is never read and only keeps the two constructor
     * signatures apart.
     */
    constructor(application: g0_2) : this(application, 0)

    constructor(application: g0_2, unused: Int) {
        kind = 5
        primary = application.a
        secondary = application.b
        tertiary = application.c
        quaternary = application.d
        quinary = application.e
    }

    /**
     * Kind 0: creates the root under the app's files directory and then its four subdirectories,
     * in that order; if any of them cannot be made, ensureDirectory throws and construction fails.
     */
    constructor(context: Context) {
        kind = 0
        val root = File(context.filesDir, ".com.google.firebase.crashlytics.files.v1")
        ensureDirectory(root)
        primary = root
        // The open-sessions directory kept in secondary is the base that resolveFile builds on.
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

    /**
     * Kind 2: tertiary stays null until runLocked is given a non-null value.
     */
    constructor(owner: n0_2) {
        kind = 2
        quinary = owner
        primary = r0_2()
        secondary = r0_2()
        quaternary = ReentrantLock()
    }

    constructor(layoutNode: d0.g_2) {
        kind = 1
        primary = layoutNode
        // secondary and tertiary both hold the same new d0.b_2 instance.
        tertiary = d0.b_2(layoutNode).also { secondary = it }
        // quaternary and quinary start out pointing at the same F value.
        quaternary = (tertiary as d0.b_2).F
        quinary = quaternary
    }

    override fun toString(): String {
        when (kind) {
            1 -> {
                val builder = StringBuilder("[")
                // Right after the kind 1 constructor, quinary and quaternary are the same object,
                // so the identity check below skips the loop and the result is "[]".
                var node = quinary as d0.a_2?
                if (node !== quaternary as d0.a_2?) {
                    while (true) {
                        if (node == null || node === quaternary as d0.a_2?) {
                            return builder.toString()
                        }
                        builder.append(node.toString())
                        if (quaternary as d0.a_2? == null) {
                            break
                        }
                        builder.append(",")
                        node = null
                    }
                }
                builder.append("]")
                return builder.toString()
            }

            else -> return super.toString()
        }
    }

    /**
     * Performs no validation: each slot is cast in order, and any of them may be null.
     */
    fun createConfig(): i7.a_2 {
        return i7.a_2(primary as String?, secondary as String?, tertiary as String?, quaternary as i7.b_2?, quinary as i7.d_2?)
    }

    /**
     * Only execution (primary) and uiOrientation (quinary) are required; with both null, the
     * message is "Missing required properties: execution uiOrientation".
     */
    fun buildSnapshot(): g0_2 {
        val missing = buildString {
            if (primary == null) append(" execution")
            if (quinary == null) append(" uiOrientation")
        }
        if (missing.isNotEmpty()) throw IllegalStateException("Missing required properties:$missing")
        return g0_2(primary as h1_2?, secondary as q1_2?, tertiary as q1_2?, quaternary as Boolean?, quinary as Int?)
    }


    /**
     * type, frames and overflowCount are required; secondary and quaternary may stay null.
     */
    fun buildException(): j0_2 {
        val missing = buildString {
            if (primary == null) append(" type")
            if (tertiary == null) append(" frames")
            if (quinary == null) append(" overflowCount")
        }
        if (missing.isNotEmpty()) throw IllegalStateException("Missing required properties:$missing")
        return j0_2(
            primary as String?,
            secondary as String?,
            tertiary as q1_2?,
            quaternary as d1_2?,
            quinary as Int?,
        )
    }

    /**
     * Performs no checks; quinary holds the default from the Int constructor unless the kind was
     * 5, 6 or 7 or the slot was overwritten.
     */
    fun createAuthRequest(): f_2 {
        return f_2(
            primary as Account?,
            secondary as n.g_2?,
            tertiary as String?,
            quaternary as String?,
            quinary as w4.a_2?,
        )
    }


    /**
     * For session "abc" and filename "x", the result is open-sessions/abc/x; only the session
     * directory is created, the mkdirs result is ignored, and the file itself is not created.
     */
    fun resolveFile(session: String, filename: String): File {
        return File(File(secondary as File?, session).apply { mkdirs() }, filename)
    }

    /**
     * A null other keeps the previous tertiary value; the unlock in finally runs even when block
     * throws.
     */
    fun runLocked(other: z5?, block: (r0_2, r0_2) -> Unit) {
        (quaternary as ReentrantLock).run {
            lock()
            try {
                other?.let { tertiary = it }
                block(primary as r0_2, secondary as r0_2)
            } finally {
                unlock()
            }
        }
    }

    /** Builds the internal event for [activity] and hands it to the runtime's scheduler. */
    fun sendEvent(activity: k3.a_2?, publicKeys: k3.e_2?) {
        val transportInternal = quinary as o_2?
        val request = l7.e_2()
        // The slots are checked in the order context, name, transformer, encoding, and the first
        // null one throws an NPE that names it.
        val transportContext = primary as i_2? ?: throw NullPointerException("Null transportContext")
        request.b = transportContext
        request.c = activity
        val transportName = secondary as String? ?: throw NullPointerException("Null transportName")
        request.a = transportName
        val transformer = quaternary as k3.d_2? ?: throw NullPointerException("Null transformer")
        request.d = transformer
        val encoding = tertiary as k3.b_2? ?: throw NullPointerException("Null encoding")
        request.e = encoding
        var missing = ""
        if (request.e as k3.b_2? == null) {
            missing += " encoding"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        val requestContext = request.b as i_2?
        val requestName = request.a as String?
        val requestEvent = request.c as k3.a_2?
        val requestTransformer = request.d as k3.d_2?
        val requestEncoding = request.e as k3.b_2?
        val runtime = transportInternal as p_2
        // The priority comes from the event, and the !! throws an NPE when activity is null.
        val priority = requestEvent!!.b
        // The context is rebuilt from the transport context's own values, with the event's
        // priority put in place of its own.
        val contextBuilder = i_2.a()
        contextBuilder.A(requestContext!!.a)
        contextBuilder.C(priority)
        contextBuilder.u = requestContext.b
        val eventContext = contextBuilder.d()
        val eventBuilder = w_2(3)
        eventBuilder.g = HashMap<String, String>()
        eventBuilder.e = (runtime.a as v3.b_2).a()
        eventBuilder.f = (runtime.b as v3.b_2).a()
        eventBuilder.l(requestName)
        // The payload is the transformer applied to the event's data; it must return a ByteArray
        // or the cast fails, and it is paired with the encoding.
        eventBuilder.j(l_2(requestEncoding, requestTransformer!!.apply(requestEvent.a) as ByteArray))
        eventBuilder.c = null
        val eventInternal = eventBuilder.c()
        val scheduler = runtime.c as r3.c_2
        // The built context, the publicKeys argument and the event are wrapped into one task and
        // handed to the scheduler's executor.
        scheduler.b.execute(r3.a_2(scheduler, eventContext, publicKeys, eventInternal))
    }


    companion object {
        @JvmStatic
        @Synchronized
        fun ensureDirectory(dir: File) {
            if (dir.exists()) {
                if (dir.isDirectory) {
                    return
                }
                // A plain file in the directory's place is logged, but only when debug logging is
                // enabled, and is then deleted.
                val message = "Unexpected non-directory file: $dir; deleting file and creating new directory."
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", message, null)
                }
                dir.delete()
            }
            // If the delete above failed, the path still exists, so mkdirs returns false and this
            // throws.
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
