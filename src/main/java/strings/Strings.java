/*
 * Static two-part string joins; the private constructor blocks instances.
 */
package strings;

/**
 * String joins shared by their callers.
 */
public final class Strings {
    private Strings() {
    }

    public static String withTag(String message, Object tag) {
        return message + tag;
    }

    /**
     * Any text already in builder comes first, and builder keeps both parts afterwards.
     */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
