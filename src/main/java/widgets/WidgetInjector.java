package widgets;

/** View component as LoadingScaleImageView's injector. */
public interface WidgetInjector {
}
