package androidx.databinding;

/**
 * The binding-adapter component, which the binding compiler normally writes. This app's adapters
 * are static, so it declares none.
 */
public interface DataBindingComponent {
}
