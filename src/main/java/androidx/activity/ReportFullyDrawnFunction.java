/*
 * A Kotlin Function0 that calls reportFullyDrawn on the held ComponentActivity when invoked and
 * returns null as its result.
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;

public final class ReportFullyDrawnFunction implements Function0 {
    public final ComponentActivity s;

    public ReportFullyDrawnFunction(ComponentActivity s) {
        this.s = s;
    }

    @Override
    public final Object invoke() {
        this.s.reportFullyDrawn();
        return null;
    }
}
