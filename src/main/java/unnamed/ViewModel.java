package unnamed;

// A screen's state holder, created by a ViewModelFactory.
public abstract class ViewModel {
}
