package unnamed;

// What a view model is created with; handed to its initializer.
public class CreationExtras {
}
