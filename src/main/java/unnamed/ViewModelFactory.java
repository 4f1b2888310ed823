/*
 * Builds view models on request by finding the initializer registered for the requested class and
 * running it with the creation extras. Classes with no matching initializer are rejected with an
 * exception.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

/**
 * Creates models by matching the requested class against the given initializers.
 */
public final class ViewModelFactory implements androidx.lifecycle.l.b {
    public final ViewModelInitializer<?>[] initializers;

    public ViewModelFactory(ViewModelInitializer<?>... initializers) {
        Assertions.checkNotNullParameter(initializers, StringDecryptor._se_v1("").intern());
        this.initializers = initializers;
    }

    @Override
    public <T extends ViewModel> T b(Class<T> modelClass, CreationExtras extras) {
        Assertions.checkNotNullParameter(modelClass, StringDecryptor._se_v1("").intern());
        Assertions.checkNotNullParameter(extras, StringDecryptor._se_v1("").intern());
        ViewModelInitializer<?>[] candidates = this.initializers;
        ViewModel viewModel = null;

        // Scans every initializer without stopping, so when several match the class the last match
        // wins. For example, two matches run both initializers and keep the second result.
        for (int index = 0; index < candidates.length; ++index) {
            ViewModelInitializer<?> initializer = candidates[index];
            if (Assertions.areEqual(initializer.getModelClass(), modelClass)) {
                Object created = initializer.getInitializer().invoke(extras);
                viewModel = null;
                // A result that is not a ViewModel resets the model to null, even if an earlier
                // match had succeeded.
                if (created instanceof ViewModel) {
                    viewModel = (ViewModel) created;
                }
            }
        }

        if (viewModel == null) {
            // Reached when no matching initializer produced a ViewModel; the requested class name
            // is appended to the message.
            throw new IllegalArgumentException(StringDecryptor._se_v1("").intern() + modelClass.getName());
        } else {
            return (T) viewModel;
        }
    }
}
