/*
 * Rebuilds many unrelated Parcelable types from one Parcelable.Creator, choosing the type by the
 * kind fixed at construction. Both createFromParcel and newArray switch on kind. Kinds 0 to 2
 * decode SafeParcel field streams. Kinds 4, 6 and 7 reach Material date and time types through
 * reflection. The other kinds read plain Parcel values in a fixed order or hand off to another
 * creator. Any kind outside 0 to 16 falls through to DynamicText in both switches, so a new kind
 * needs a branch in each of them.
 */
package app.parcel

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.drawable.DefaultSource
import app.drawable.DrawableSource
import app.drawable.ItemState
import app.drawable.PlaceholderSource
import app.drawable.RemoteDrawable
import app.drawable.UriSource
import pager.PagerItem
import com.google.android.material.badge.BadgeState
import app.state.ClosedState
import app.state.OpenState
import app.state.PeekingState
import com.google.android.gms.wearable.ConnectionConfiguration
import com.google.android.gms.wearable.zzh as ListBundle
import com.google.android.gms.wearable.zzj as AppComponent
import com.google.android.material.datepicker.CalendarConstraints.DateValidator
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import java.util.Arrays
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import ui.text.DynamicText

// Material's Month and TimeModel are package-private, and so are the constructors or factories of
// ConnectionConfiguration, CalendarConstraints, Month and TimeModel: kinds 0, 4, 6 and 7 reach them
// through reflection.
private val MONTH = Class.forName("com.google.android.material.datepicker.Month")
private val TIME_MODEL = Class.forName("com.google.android.material.timepicker.TimeModel")

class MultiParcelCreator<T : Parcelable>(@JvmField val kind: Int) : Parcelable.Creator<T> {
        // The cast to T is unchecked because of erasure. If kind and T disagree, no error is
        // raised here, and a ClassCastException appears only where the caller uses the result as
        // T.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): T = createAny(parcel) as T

        // The array's runtime element type is decided by kind alone, not by T.
        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T> = newAnyArray(size) as Array<T>

        // Returns Any? so a single when can produce unrelated types. Inside each branch, the read
        // order is the wire format for that kind: reading one value out of order shifts every
        // later value.
        private fun createAny(parcel: Parcel): Any? {
            when (kind) {
                0 -> { // ConnectionConfiguration
                    // validateObjectHeader consumes the object header and returns the absolute
                    // position where this object's data ends; the loop below stops at that
                    // position.
                    val end = SafeParcelReader.validateObjectHeader(parcel)
                    var string2: String? = null
                    var string3: String? = null
                    var int4: Int = 0
                    var int5: Int = 0
                    var flag6: Boolean = false
                    var flag7: Boolean = false
                    var string8: String? = null
                    var flag9: Boolean = false
                    var string10: String? = null
                    var string11: String? = null
                    var int12: Int = 0
                    var stringList13: ArrayList<String>? = null
                    var flag14: Boolean = false
                    // Each local holds the value used when its field is absent from the stream;
                    // flag15 is the only one that defaults to true.
                    var flag15 = true
                    var listBundle: ListBundle? = null
                    // Fields may arrive in any order. A field id seen twice keeps the later value,
                    // because each read overwrites its local.
                    while (parcel.dataPosition() < end) {
                        val header = parcel.readInt()
                        // toChar keeps the low 16 bits of the header, which hold the SafeParcel
                        // field id, so each case matches a field number whatever the size bits
                        // say.
                        when (header.toChar()) {
                            '\u0002' -> {
                                string2 = SafeParcelReader.createString(parcel, header)
                            }
                            '\u0003' -> {
                                string3 = SafeParcelReader.createString(parcel, header)
                            }
                            '\u0004' -> {
                                int4 = SafeParcelReader.readInt(parcel, header)
                            }
                            '\u0005' -> {
                                int5 = SafeParcelReader.readInt(parcel, header)
                            }
                            '\u0006' -> {
                                flag6 = SafeParcelReader.readBoolean(parcel, header)
                            }
                            '\u0007' -> {
                                flag7 = SafeParcelReader.readBoolean(parcel, header)
                            }
                            '\b' -> {
                                string8 = SafeParcelReader.createString(parcel, header)
                            }
                            '\t' -> {
                                flag9 = SafeParcelReader.readBoolean(parcel, header)
                            }
                            '\n' -> {
                                string10 = SafeParcelReader.createString(parcel, header)
                            }
                            '\u000b' -> {
                                string11 = SafeParcelReader.createString(parcel, header)
                            }
                            '\u000c' -> {
                                int12 = SafeParcelReader.readInt(parcel, header)
                            }
                            '\r' -> {
                                stringList13 = SafeParcelReader.createStringList(parcel, header)
                            }
                            '\u000e' -> {
                                flag14 = SafeParcelReader.readBoolean(parcel, header)
                            }
                            '\u000f' -> {
                                flag15 = SafeParcelReader.readBoolean(parcel, header)
                            }
                            '\u0010' -> {
                                listBundle = SafeParcelReader.createParcelable(parcel, header, ListBundle.CREATOR)
                            }
                            else -> {
                                // Unknown ids are skipped using the size encoded in their header,
                                // so fields this reader does not know are passed over instead of
                                // failing the read.
                                SafeParcelReader.skipUnknownField(parcel, header)
                            }
                        }
                    }
                    // ensureAtEnd throws if the position does not land exactly on end, which
                    // catches a field that was read with the wrong length.
                    SafeParcelReader.ensureAtEnd(parcel, end)
                    // single() throws unless the class has exactly one declared constructor. The
                    // fifteen decoded values are passed positionally, so their order must match
                    // that constructor's parameters. newInstance wraps anything the constructor
                    // throws in an InvocationTargetException.
                    return ConnectionConfiguration::class.java.declaredConstructors.single().apply { isAccessible = true }.newInstance(string2, string3, int4, int5, flag6, flag7, string8, flag9, string10, string11, int12, stringList13, flag14, flag15, listBundle, true, null, 0)
                }
                1 -> { // ListBundle
                    val end = SafeParcelReader.validateObjectHeader(parcel)
                    var componentList: ArrayList<AppComponent>? = null
                    var stringList2: ArrayList<String>? = null
                    var stringList3: ArrayList<String>? = null
                    while (parcel.dataPosition() < end) {
                        val header = parcel.readInt()
                        when (header.toChar()) {
                            '\u0001' -> {
                                // createTypedList reads a count and then each element through
                                // AppComponent.CREATOR; the elements carry no class names.
                                componentList = SafeParcelReader.createTypedList(parcel, header, AppComponent.CREATOR)
                            }
                            '\u0002' -> {
                                stringList2 = SafeParcelReader.createStringList(parcel, header)
                            }
                            '\u0003' -> {
                                stringList3 = SafeParcelReader.createStringList(parcel, header)
                            }
                            else -> {
                                SafeParcelReader.skipUnknownField(parcel, header)
                            }
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, end)
                    // A list whose field never appeared is passed as null.
                    return ListBundle(componentList, stringList2, stringList3)
                }
                2 -> { // AppComponent
                    val end = SafeParcelReader.validateObjectHeader(parcel)
                    var pkg: Uri? = null
                    var cls = 0
                    while (parcel.dataPosition() < end) {
                        val header = parcel.readInt()
                        when (header.toChar()) {
                            '\u0001' -> {
                                pkg = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR)
                            }
                            '\u0002' -> {
                                cls = SafeParcelReader.readInt(parcel, header)
                            }
                            else -> {
                                SafeParcelReader.skipUnknownField(parcel, header)
                            }
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, end)
                    // If field 1 or field 2 is missing, pkg stays null or cls stays 0.
                    return AppComponent(pkg, cls)
                }
                3 -> { // BadgeState.State
                    // The whole read is delegated to Material's own creator, so the layout of this
                    // kind is owned by that class.
                    return BadgeState.State.CREATOR.createFromParcel(parcel)
                }
                4 -> {
                    // readParcelable first reads a class name and then finds that class's creator
                    // through the given loader. A null written in any of these three slots comes
                    // back as null.
                    val monthFrom = parcel.readParcelable<Parcelable>(CalendarConstraints::class.java.classLoader)
                    val monthTo = parcel.readParcelable<Parcelable>(CalendarConstraints::class.java.classLoader)
                    val month = parcel.readParcelable<Parcelable>(CalendarConstraints::class.java.classLoader)
                    val constraints = parcel.readParcelable<DateValidator>(
                        DateValidator::class.java.classLoader
                    )
                    val type = parcel.readInt()


                    // The constructor is the first with five parameters; first() throws
                    // NoSuchElementException if there is none. Arguments are passed as monthFrom,
                    // monthTo, constraints, month, type, which differs from the read order above,
                    // so editing either order changes which value lands in which parameter.
                    return CalendarConstraints::class.java.declaredConstructors.first { it.parameterCount == 5 }.apply { isAccessible = true }.newInstance(monthFrom, monthTo, constraints, month, type)
                }
                5 -> {
                    val value = parcel.readLong()

                    // Only one long is read, and from builds the validator from it.
                    return DateValidatorPointForward.from(value)
                }
                6 ->
                {
                    val year = parcel.readInt()
                    val month = parcel.readInt()

                    // create is static, so invoke gets null as its receiver. year is read before
                    // month, and both are passed as ints in that order.
                    return MONTH.getDeclaredMethod("create", Int::class.java, Int::class.java).apply { isAccessible = true }.invoke(null, year, month)
                }
                7 -> {
                    // TimeModel's Parcel constructor reads its own fields, so the layout of this
                    // kind is defined inside that class.
                    return TIME_MODEL.getDeclaredConstructor(Parcel::class.java).apply { isAccessible = true }.newInstance(parcel)

                }
                8 -> { //PagerItem
                    // The class is read before the bundle, which is the reverse of the
                    // constructor's argument order. The class must not be null.
                    val destinationClass = parcel.readSerializable() as Class<out Fragment>
                    // readBundle uses PagerItem's class loader so that app classes stored in the
                    // bundle can be resolved.
                    val args = parcel.readBundle(PagerItem::class.java.classLoader)

                    return PagerItem(args, destinationClass)
                }

                9 -> {
                    // !! throws NullPointerException if a null Uri was written, so this kind
                    // cannot carry a missing uri.
                    val uri = parcel.readParcelable<Uri>(RemoteDrawable::class.java.classLoader)!!
                    val drawableRes = parcel.readInt()

                    return RemoteDrawable(uri, drawableRes)
                }

                10 -> {
                    val id = parcel.readString()
                    val title = parcel.readParcelable<DynamicText>(DrawableSource::class.java.classLoader)!!
                    val drawableRes = parcel.readInt()
                    val productSku = parcel.readString()
                    val purchaseState = parcel.readInt()
                    // itemState travels as the enum constant's name. valueOf throws
                    // IllegalArgumentException for a name not in ItemState, and !! throws on a
                    // null string.
                    val itemState = ItemState.valueOf(parcel.readString()!!)

                    return DrawableSource(id, title, drawableRes, productSku, purchaseState, itemState)
                }

                11 -> {
                    // One int is read and ignored to move the position past it; the shared object
                    // is returned whatever that value is.
                    parcel.readInt()

                    return DefaultSource
                }

                12 -> {
                    // Same pattern as kind 11: the int is consumed and PlaceholderSource is
                    // returned regardless of it.
                    parcel.readInt()

                    return PlaceholderSource
                }

                13 -> {
                    val id = parcel.readString()
                    val title = parcel.readParcelable<DynamicText>(UriSource::class.java.classLoader)!!
                    val drawableRes = parcel.readInt()
                    // Unlike the readParcelable call in kind 9, this reads the RemoteDrawable
                    // inline through its creator, with no class name in front of it, so its fields
                    // follow drawableRes directly.
                    val remoteDrawable = RemoteDrawable.CREATOR.createFromParcel(parcel)

                    return UriSource(id, title, drawableRes, remoteDrawable)
                }

                14 -> {
                    // Kinds 14 to 16 all consume one int and return their singleton regardless of
                    // its value.
                    parcel.readInt()

                    return ClosedState
                }

                15 -> {
                    parcel.readInt()

                    return OpenState
                }

                16 -> {
                    parcel.readInt()

                    return PeekingState
                }


                else -> {
                    // Array elements are loaded with the app's class loader, so app types come back
                    // too. This branch also handles every kind that no other branch matches.
                    val classloader = DynamicText::class.java.classLoader

                    val id = parcel.readInt()
                    // readArray gives null when a null array was written. The elvis operator turns
                    // that into an empty array, so the call below gets zero extra arguments.
                    val localArray = parcel.readArray(classloader) ?: emptyArray()
                    // Arrays.copyOf with the same length makes a new Object array, which the
                    // spread operator passes as DynamicText's varargs. For example, a stored array
                    // [a, b] with id 5 yields DynamicText(5, a, b).
                    return DynamicText(id, *Arrays.copyOf(localArray, localArray.size))
                }
            }

        }

        // Each branch allocates a null-filled array whose element type matches what the same kind
        // returns from createAny.
        private fun newAnyArray(size: Int): Array<out Any?> {
            return when (kind) {
                0 -> { // ConnectionConfiguration
                    arrayOfNulls<ConnectionConfiguration?>(size)
                }

                1 -> { // ListBundle
                    arrayOfNulls<ListBundle?>(size)
                }

                2 -> { // AppComponent
                    arrayOfNulls<AppComponent?>(size)
                }

                3 -> { // BadgeState.State
                    arrayOfNulls<BadgeState.State?>(size)
                }

                4 -> {
                    arrayOfNulls<CalendarConstraints?>(size)

                }

                5 -> {
                    arrayOfNulls<DateValidatorPointForward?>(size)

                }

                6 -> {
                    // Month cannot be named as a type here, so reflection creates an array with
                    // Month as its runtime component type. The cast only widens that array to
                    // Array<*>.
                    java.lang.reflect.Array.newInstance(MONTH, size) as Array<*>
                }

                7 -> {

                    // TimeModel takes the same reflective path as Month, for the same reason.
                    java.lang.reflect.Array.newInstance(TIME_MODEL, size) as Array<*>

                }

                8 -> { // PagerItem

                    arrayOfNulls<PagerItem?>(size)

                }

                9 -> //RemoteDrawable
                {
                    arrayOfNulls<RemoteDrawable?>(size)

                }

                10 -> //DrawableSource
                {
                    arrayOfNulls<DrawableSource?>(size)

                }

                11 -> //DefaultSource
                {
                    arrayOfNulls<DefaultSource?>(size)

                }

                12 -> //PlaceholderSource
                {
                    arrayOfNulls<PlaceholderSource?>(size)

                }

                13 -> //UriSource
                {
                    arrayOfNulls<UriSource?>(size)

                }

                14 -> //ClosedState
                {
                    arrayOfNulls<ClosedState?>(size)

                }

                15 -> //OpenState
                {
                    arrayOfNulls<OpenState?>(size)

                }

                16 -> //PeekingState
                {
                    arrayOfNulls<PeekingState?>(size)

                }

                else -> {
                    // Mirrors createAny's else branch: every kind outside 0 to 16 allocates
                    // DynamicText arrays.
                    arrayOfNulls<DynamicText?>(size)
                }
            }
        }
    }
