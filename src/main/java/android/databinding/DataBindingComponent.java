package android.databinding;

/**
 * The component that data binding hands to each binding; this app sets none.
 */
public interface DataBindingComponent {
}
