package unnamed;

import android.graphics.drawable.Drawable;

// Where a loaded image goes: it gives its size and follows the load and the page's life.
public interface Target<T> {
    void getSize(SizeReadyCallback callback);

    void removeCallback(SizeReadyCallback callback);

    Request2 getRequest();

    void setRequest(Request2 request);

    void onLoadCleared(Drawable drawable);

    void onLoadStarted(Drawable drawable);

    void onDestroy();

    void onStart();

    void onStop();
}
