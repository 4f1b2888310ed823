package unnamed;

// Creates the view models of one class.
public class ViewModelInitializer<T extends ViewModel> {

    public interface Initializer<T> {
        T invoke(CreationExtras extras);
    }

    private final Class<T> modelClass;
    private final Initializer<T> initializer;

    public ViewModelInitializer(Class<T> modelClass, Initializer<T> initializer) {
        this.modelClass = modelClass;
        this.initializer = initializer;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    public Initializer<T> getInitializer() {
        return initializer;
    }
}
