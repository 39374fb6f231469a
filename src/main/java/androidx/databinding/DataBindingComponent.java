package androidx.databinding;

/**
 * The app declares no instance binding adapters, so the component needs no getters; bindings are
 * created with a null component.
 */
public interface DataBindingComponent {
}
