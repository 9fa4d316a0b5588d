package android.databinding;

/**
 * The component handed to the generated bindings. The app's binding adapters are all static, so
 * the bindings ask the component for nothing.
 */
public interface DataBindingComponent {
}
