package androidx.databinding;

/**
 * The app's binding component (written by hand in the form the data-binding compiler gives): no
 * binding adapter here needs an instance.
 */
public interface DataBindingComponent {
}
