/*
 * Coroutine run with a new UserStyle that rebuilds the look of the watch face's complications. For
 * each complication slot whose renderer is a CanvasComplicationDrawable, it gets a drawable from
 * ComplicationDrawableFactory built from the renderer's context and style repository, and installs
 * it. Slots with any other renderer are left alone. The UserStyle passed to invoke is not read;
 * the drawables depend only on the renderer's context and style repository.
 */
package app.watchface;

import androidx.wear.watchface.CanvasComplication;
import androidx.wear.watchface.ComplicationSlot;
import androidx.wear.watchface.complications.rendering.CanvasComplicationDrawable;
import androidx.wear.watchface.style.UserStyle;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import complications.ComplicationDrawableFactory;

public final class ComplicationStyleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WatchFaceRenderer watchFaceRenderer;

    public ComplicationStyleCoroutine(WatchFaceRenderer watchFaceRenderer, Continuation continuation) {
        super(2, continuation);
        this.watchFaceRenderer = watchFaceRenderer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The incoming style object is dropped; the new instance carries only the renderer.
        return new ComplicationStyleCoroutine(this.watchFaceRenderer, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ComplicationStyleCoroutine) create((UserStyle) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result from the resume is rethrown before any slot is touched.
        ResultKt.throwOnFailure(obj);
        // Give every drawable-backed complication a drawable matching the new style.
        for (ComplicationSlot complicationSlot : watchFaceRenderer.complicationSlots.getComplicationSlots().values()) {
            CanvasComplication renderer = complicationSlot.getRenderer();
            CanvasComplicationDrawable drawable;
            if (renderer instanceof CanvasComplicationDrawable) {
                drawable = (CanvasComplicationDrawable) renderer;
            } else {
                drawable = null;
            }
            if (drawable == null) {
                continue;
            }
            // The factory is called once per slot, so each slot gets its own drawable instance.
            drawable.setDrawable(ComplicationDrawableFactory.createDrawable(watchFaceRenderer.context, watchFaceRenderer.styleRepository));
        }
        return Unit.INSTANCE;
    }
}
