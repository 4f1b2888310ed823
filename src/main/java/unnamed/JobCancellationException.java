/*
 * Cancellation cause for a Job that carries a flag which can be set to resumed exactly once.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class JobCancellationException extends CancellationCause {
    /**
     * Field updater over _resumed, which flips the flag atomically without needing a separate
     * AtomicInteger object for each exception.
     */
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(JobCancellationException.class, StringDecryptor._se_v1("").intern());
    private volatile int _resumed = 0;

    public JobCancellationException(Job<?> job, Throwable cause, boolean handled) {
        // When no cause is given, a new CancellationException whose message includes the job
        // becomes the cause.
        super(cause != null ? cause : new CancellationException(StringDecryptor._se_v1("").intern() + job + StringDecryptor._se_v1("").intern()), handled);
    }

    public final boolean markResumed() {
        // Only the first caller gets true; every later call finds 1 already set and gets false.
        return resumedUpdater.compareAndSet(this, 0, 1);
    }
}
