package unnamed;

// Why a job ended: the cause and whether it was handled.
public class CancellationCause {

    public final Throwable cause;
    public final boolean handled;

    public CancellationCause(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}
