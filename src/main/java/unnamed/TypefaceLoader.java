/*
 * Loads typefaces from a font provider and caches each built typeface under a key made from the
 * request id and the style. fetchTypeface is the single load path: cache lookup, provider fetch,
 * status mapping through toResultCode, typeface construction and cache insert. getFontAsync runs
 * it on an executor and merges concurrent requests for the same key, so one fetch serves every
 * waiting callback. getFontSync runs it inline or waits on loaderExecutor with a timeout. Results
 * travel as FontResult, where code 0 means success and any other code marks a failure.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class TypefaceLoader {

    /**
     * Holds either a typeface with status 0 or a status code with a null typeface; isSuccess looks
     * only at the code.
     */
    public final static class FontResult {
        @SuppressLint("WrongConstant")
        public boolean isSuccess() {
            return statusCode == RESULT_SUCCESS;
        }

        public final int statusCode;
        public final Typeface typeface;

        public FontResult(int statusCode) {
            this.typeface = null;
            this.statusCode = statusCode;
        }

        @SuppressLint("WrongConstant")
        public FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.statusCode = RESULT_SUCCESS;
        }
    }

    protected static final int RESULT_SUCCESS = 0;
    public static final ExecutorService loaderExecutor = ExecutorUtils.createExecutor(StringDecryptor._se_v1("")
            .intern(), 10, 10000);

    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    public static String buildCacheKey(FontRequest request, int style) {
        // Example: request id "a" with style 2 gives "a", then a decoded separator, then "2"; the
        // same id and style always map to the same cache entry.
        return request.getId() + StringDecryptor._se_v1("").intern() + style;
    }

    @SuppressLint("WrongConstant")
    public static int toResultCode(FontProviderApi.FetchResult result) {
        int resultCode;
        if (result.getStatusCode() != RESULT_SUCCESS) {
            if (result.getStatusCode() != 1) {
                return -3;
            }
            return -2;
        }
        boolean noFonts = true;
        FontProviderApi.FontEntry[] entries = result.getFonts();
        if (entries != null && entries.length != 0) {
            noFonts = false;
            for (FontProviderApi.FontEntry entry : entries) {
                resultCode = entry.getResultCode();
                if (resultCode != RESULT_SUCCESS) {
                    if (resultCode < RESULT_SUCCESS) {
                        return -3;
                    }
                    return resultCode;
                }
            }
        }
        return noFonts ? 1 : RESULT_SUCCESS;
    }

    public static FontResult fetchTypeface(
            String cacheKey, Context context, FontRequest request, int style
    ) {
        LruCache cache = typefaceCache;
        Typeface cachedTypeface = (Typeface) cache.get(cacheKey);
        if (cachedTypeface != null) {
            return new FontResult(cachedTypeface);
        }

        FontProviderApi.FetchResult res;
        try {
            // A NameNotFoundException from the fetch becomes code -1.
            res = FontProviderClient.fetchFontFamily(context, request, null);
        } catch (PackageManager.NameNotFoundException e) {
            return new FontResult(-1);
        }
        FontProviderApi.FetchResult fetchResult = res;
        int resultCode = toResultCode(fetchResult);
        if (resultCode != RESULT_SUCCESS) {
            return new FontResult(resultCode);
        }
        Typeface builtTypeface = TypefaceBuilder.create(
                context,
                null,
                fetchResult.getFonts(),
                style
        );
        // Only built typefaces are cached; a null build yields -3 and leaves the cache untouched,
        // so the next call fetches again.
        if (builtTypeface != null) {
            cache.put(cacheKey, builtTypeface);
            return new FontResult(builtTypeface);
        } else {
            return new FontResult(-3);
        }
    }

    public static final Object lock = new Object();
    /**
     * Maps a cache key to the callbacks waiting on its in-flight fetch; it is read and written
     * only while holding lock.
     */
    public static final ArrayMap2<String, ArrayList<Consumer<FontResult>>> pendingCallbacks = new ArrayMap2<>();

    public static Typeface getFontAsync(final Context context, final FontRequest request, final int style, final Executor executor, final ResultCallback callback) {

        final String cacheKey = buildCacheKey(request, style);
        // A cache hit calls back on the caller's thread and returns the typeface; every other path
        // returns null and delivers the result through callback.
        Typeface cachedTypeface = typefaceCache.get(cacheKey);
        if (cachedTypeface != null) {
            callback.onResult(new FontResult(cachedTypeface));
            return cachedTypeface;
        }

        // Turns a null result into code -3, so callback never receives null.
        Consumer fontResultConsumer = new Consumer<FontResult>() {
            @Override
            public void accept(FontResult result) {
                FontResult fontResult = result;
                if (result == null) {
                    fontResult = new FontResult(-3);
                }
                callback.onResult(fontResult);
            }
        };
        synchronized (lock) {
            // Check if request is pending.
            ArrayMap2<String, ArrayList<Consumer<FontResult>>>
                    pendingReplies = pendingCallbacks;
            ArrayList callbacks =
                    pendingReplies.get(cacheKey);
            // An existing list means a fetch for this key is already queued, so this request only
            // joins it.
            if (callbacks != null) {
                callbacks.add(fontResultConsumer);
                return null;
            }
            // Request is not pending. Register reply immediately and queue request.
            callbacks = new ArrayList();
            callbacks.add(fontResultConsumer);
            pendingReplies.put(cacheKey, callbacks);
        }
        Callable callable = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                // Any Throwable from the fetch becomes -3 instead of propagating into the
                // executor.
                try {
                    return fetchTypeface(cacheKey, context, request, style);
                } catch (Throwable throwable) {
                    return new FontResult(-3);
                }
            }
        };
        ExecutorUtils.execute(
                executor == null ? loaderExecutor : executor,
                callable,
                new Consumer<FontResult>() {
                    @Override
                    public void accept(FontResult result) {
                        ArrayList<Consumer<FontResult>> replies;
                        // The list is taken and removed under lock, and the consumers run after
                        // the lock is released. Callbacks therefore run without holding lock, and
                        // a request arriving after the removal starts a fresh fetch.
                        synchronized (lock) {
                            ArrayMap2<String, ArrayList<Consumer<FontResult>>>
                                    pendingReplies = pendingCallbacks;
                            replies = pendingReplies
                                    .get(cacheKey);
                            if (replies == null) {
                                return;
                            }
                            pendingReplies.remove(cacheKey);
                        }

                        for (int i = 0; i < replies.size(); ++i) {
                            replies.get(i).accept(result);
                        }
                    }
                }
        );
        return null;
    }

    public static Typeface getFontSync(
            final Context context,
            final FontRequest request,
            ResultCallback resultCallback,
            final int style,
            final int timeoutInMillis
    ) {
        final String cacheKey = buildCacheKey(request, style);
        Typeface cachedTypeface = typefaceCache.get(cacheKey);
        if (cachedTypeface != null) {
            resultCallback.onResult(new FontResult(cachedTypeface));
            return cachedTypeface;
        }
        // A timeout of -1 fetches on the calling thread, with no executor involved.
        if (timeoutInMillis == -1) {
            FontResult fontResult = fetchTypeface(cacheKey, context, request, style);
            resultCallback.onResult(fontResult);
            return fontResult.typeface;
        }

        Callable callable = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                return fetchTypeface(cacheKey, context, request, style);
            }
        };

        try {
            // Waits up to timeoutInMillis on loaderExecutor; an interruption reports -3 and
            // returns null.
            FontResult fontResult = (FontResult)
                    ExecutorUtils.submitAndWait(loaderExecutor, callable, timeoutInMillis);
            resultCallback.onResult(fontResult);
            return fontResult.typeface;
        } catch (InterruptedException e) {
            resultCallback.onResult(new FontResult(-3));
            return null;
        }
    }

}
