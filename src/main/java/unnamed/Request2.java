package unnamed;

// The image load a target is bound to.
public interface Request2 {
}
