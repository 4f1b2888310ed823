// Stand-in for the lifecycle library's view-model provider (obfuscated name l): only its factory
// interface l.b, which creates a view model of a class from the creation extras.
package androidx.lifecycle;

import unnamed.CreationExtras;
import unnamed.ViewModel;

public class l {

    public interface b {
        <T extends ViewModel> T b(Class<T> modelClass, CreationExtras extras);
    }
}
