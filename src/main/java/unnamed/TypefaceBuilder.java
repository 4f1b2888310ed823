package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Makes a Typeface from the provider's font file that best fits the style.
public final class TypefaceBuilder {

    public static Typeface create(Context context, CancellationSignal signal, FontProviderApi.FontEntry[] fonts, int style) {
        if (fonts == null || fonts.length == 0) {
            return null;
        }
        FontProviderApi.FontEntry best = fonts[0];
        for (FontProviderApi.FontEntry font : fonts) {
            if (distance(font, style) < distance(best, style)) {
                best = font;
            }
        }
        File file = null;
        try {
            file = File.createTempFile("font", ".ttf", context.getCacheDir());
            try (InputStream in = context.getContentResolver().openInputStream(best.uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return Typeface.createFromFile(file);
        } catch (IOException | RuntimeException e) {
            Logger2.warn("TypefaceBuilder", "font not read: " + e.getMessage());
            return null;
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }

    // How far a face is from the style: weight difference, then a slant mismatch.
    private static int distance(FontProviderApi.FontEntry font, int style) {
        int weight = (style & Typeface.BOLD) != 0 ? 700 : 400;
        boolean italic = (style & Typeface.ITALIC) != 0;
        return Math.abs(font.weight - weight) * 2 + (font.italic == italic ? 0 : 1);
    }
}
