/*
 * Static helpers that each wrap one class-typed Parcel, Bundle or Intent getter, or another small
 * framework call, in a plain method. The readers pass the expected class so that only that type is
 * unparcelled, and the Intent and Bundle keys must match the keys the writers used.
 */
package app.core;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Parcel;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.dorvirix.photos.complication.ComplicationRefreshArgs;
import com.dorvirix.photos.watchface.editor.ListSelectionActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class ParcelHelper {

    public static Icon readIcon(Parcel parcel, ClassLoader loader) {
        return parcel.readParcelable(loader, Icon.class);
    }

    public static Object readComponentName(Parcel parcel, ClassLoader loader) {
        return parcel.readParcelable(loader, ComponentName.class);
    }

    public static byte[] readHeaderBytes(FileInputStream fileInputStream) throws IOException {
        // Reads at most 36 bytes and returns fewer if the stream ends first, so callers must check
        // the array length.
        return fileInputStream.readNBytes(36);
    }

    public static OnBackInvokedCallback toBackCallback(Object onBackInvokedCallback) {
        // Throws ClassCastException if the argument is not an OnBackInvokedCallback.
        return (OnBackInvokedCallback) onBackInvokedCallback;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // PRIORITY_OVERLAY places this callback ahead of default-priority callbacks on the
        // dispatcher.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static ArrayList<ListSelectionActivity.ListItem> getListItems(Intent intent) {
        return intent.getParcelableArrayListExtra("ListSelectionActivity_values", ListSelectionActivity.ListItem.class);
    }

    public static Object readRefreshArgs(Bundle bundle) {
        return bundle.getParcelable("ComplicationToggleReceiver_arguments", ComplicationRefreshArgs.class);
    }
}
