/*
 * Writes a nullable CharSequence to an object stream and reads it back, keeping SpannableString
 * styling by converting it to HTML and back. Each value is stored as a null flag and then, for
 * non-null values, a spanned flag and one UTF string, so readFromStream must read the fields in
 * the same order writeToStream wrote them.
 */
package android.support.wearable.complications;

import android.text.SpannableString;

import androidx.core.text.HtmlCompat;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class CharSequenceSerializableHelper {
    private CharSequenceSerializableHelper() {
    }

    public static void writeToStream(
            CharSequence charSequence,
            ObjectOutputStream outputStream)
            throws IOException {
        boolean charSequenceIsNull = (charSequence == null);
        outputStream.writeBoolean(charSequenceIsNull);
        if (!charSequenceIsNull) {
            // Only SpannableString counts as spanned; other Spanned types take the plain branch
            // and lose their styling.
            Boolean charSequenceIsSpanned = (charSequence instanceof SpannableString);
            outputStream.writeBoolean(charSequenceIsSpanned);
            if (charSequenceIsSpanned) {
                String html = HtmlCompat.toHtml(
                        (SpannableString) charSequence, 0);
                // writeUTF throws UTFDataFormatException if the encoded text exceeds 65535 bytes,
                // so very long text or HTML cannot be written.
                outputStream.writeUTF(html);
            } else {
                // This handles Strings and CharSequences (since we've established it's not a
                // SpannableString).
                outputStream.writeUTF(
                        new StringBuilder(charSequence.length()).append(charSequence).toString());
            }
        }
    }

    public static CharSequence readFromStream(ObjectInputStream inputStream)
            throws IOException {
        Boolean charSequenceIsNull = inputStream.readBoolean();
        if (charSequenceIsNull) {
            return null;
        } else {
            boolean charSequenceIsSpanned = inputStream.readBoolean();
            // The spanned result is parsed back from HTML, so it is a new Spanned object rather
            // than the original SpannableString.
            String charSequenceString = inputStream.readUTF();
            return charSequenceIsSpanned
                    ? HtmlCompat.fromHtml(charSequenceString, 0)
                    : charSequenceString;
        }
    }
}
