// Replaces the data binding runtime 3.x DataBindingComponent (the app declares no binding adapters, so it has no getters).
package android.databinding;

public interface DataBindingComponent {
}
