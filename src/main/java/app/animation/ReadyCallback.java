/*
 * Lets a caller query and announce readiness for an integer code.
 */
package app.animation;

public interface ReadyCallback {
    boolean isReady(int code);

    void onReady(int code);
}
