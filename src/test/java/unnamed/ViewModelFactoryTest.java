package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewModelFactoryTest {

    static final class Counter extends ViewModel {
        final CreationExtras extras;

        Counter(CreationExtras extras) {
            this.extras = extras;
        }
    }

    static final class Other extends ViewModel {
    }

    @Test
    public void factoryCreatesWithTheMatchingInitializerOnly() {
        androidx.lifecycle.l.b factory = new ViewModelFactory(
                new ViewModelInitializer<>(Other.class, extras -> new Other()),
                new ViewModelInitializer<>(Counter.class, Counter::new));
        CreationExtras extras = new CreationExtras();

        Counter counter = factory.b(Counter.class, extras);
        assertSame(extras, counter.extras);
        assertTrue(factory.b(Other.class, extras) instanceof Other);
        try {
            factory.b(ViewModel.class, extras);
            fail("created without an initializer");
        } catch (IllegalArgumentException expected) {
            // no initializer for the class
        }
    }
}
