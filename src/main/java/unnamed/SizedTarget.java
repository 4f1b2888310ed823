/*
 * Holds a fixed width and height that are checked at construction and reports them directly to any
 * size callback. It also stores the request it is given. The load and lifecycle callbacks do
 * nothing, so subclasses override only what they need.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import apkmanager.stringen.v1.StringDecryptor;

public abstract class SizedTarget<T> implements Target<T> {
    public Request2 request;
    public final int height;
    public final int width;

    public SizedTarget() {
        // The no-argument form uses Integer.MIN_VALUE for both sides, which must still pass
        // isValidDimensions or the constructor throws.
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public SizedTarget(int width, int height) {
        if (!Validator.isValidDimensions(width, height)) {
            throw new IllegalArgumentException(StringDecryptor._se_v1("").intern() + width + StringDecryptor._se_v1("").intern() + height);
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getSize(SizeReadyCallback callback) {
        // The callback fires synchronously with the stored sizes, so removeCallback has nothing
        // pending to cancel.
        callback.onSizeReady(this.width, this.height);
    }

    @Override
    public final void removeCallback(SizeReadyCallback callback) {
    }

    @Override
    public final Request2 getRequest() {
        return this.request;
    }

    @Override
    public final void setRequest(Request2 request) {
        this.request = request;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
