/*
 * Table of ten HTTP/2 setting slots, with a bitmask recording which slots have been set.
 */
package http2;

public final class Http2Settings {
    public int enabledMask;
    public final int[] values = new int[10];

    public final int getInitialWindowSize() {
        // Bit 128 marks slot 7 as set. Otherwise the HTTP/2 default window of 65535 is returned.
        return (this.enabledMask & 128) != 0 ? this.values[7] : 65535;
    }

    /**
     * Indexes outside 0 to 9 are ignored silently. Setting a slot twice keeps the last value.
     */
    public final void set(int i, int i2) {
        if (i < 0) {
            return;
        }
        int[] iArr = this.values;
        if (i >= iArr.length) {
            return;
        }
        this.enabledMask = (1 << i) | this.enabledMask;
        iArr[i] = i2;
    }
}
