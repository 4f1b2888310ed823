/*
 * Moves whole byte contents between files, streams, arrays and ByteBuffers. mapFile and readStream
 * load data into buffers left at position zero, toByteArray copies a buffer out unless its backing
 * array already matches it exactly, and writeFile and ByteBufferInputStream send a buffer out to a
 * file or to stream readers. readStream reuses one 16 KB scratch array between calls through
 * byteCache, and takes it with getAndSet(null) so that two concurrent calls never read into the
 * same array.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

public final class ByteBufferUtils {

    /**
     * Holds the idle scratch array for readStream and is empty while a call is using it. When
     * calls overlap, only the array that is set back last is kept.
     */
    public static final AtomicReference<byte[]> byteCache = new AtomicReference<>();

    public static ByteBuffer mapFile(final File file) throws IOException {
        FileChannel channel = null;
        RandomAccessFile raf = null;
        MappedByteBuffer buffer;
        try {
            final long size = file.length();
            // A mapped region is limited to an int size, so files larger than Integer.MAX_VALUE
            // bytes are refused before any mapping is attempted.
            if (size > Integer.MAX_VALUE) {
                throw new IOException(StringDecryptor._se_v1("").intern());
            }

            // Empty files are refused as well, so a returned buffer always holds at least one
            // byte.
            if (size == 0) {
                throw new IOException(StringDecryptor._se_v1("").intern());
            }

            raf = new RandomAccessFile(file, StringDecryptor._se_v1("").intern());
            channel = raf.getChannel();

            // load() asks the system to bring the pages into memory now. The mapping stays valid
            // after the channel and file are closed in the finally block.
            buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, size).load();
        } finally {
            // Close errors are swallowed here so they cannot replace an exception already thrown
            // from the try block.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }

        return buffer;
    }

    public static ByteBuffer readStream(final InputStream stream) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream(16384);
        // Takes the shared array and leaves null in its place, so a concurrent call allocates its
        // own array instead.
        byte[] buffer = byteCache.getAndSet(null);
        if (buffer == null) {
            buffer = new byte[16384];
        }

        while (true) {
            final int read = stream.read(buffer);
            // A zero-byte read just loops again; only -1 ends the copy.
            if (read >= 0) {
                out.write(buffer, 0, read);
            } else {
                break;
            }
        }

        // The array is put back only after the stream is fully read. If the stream throws, the
        // array is dropped and a later call allocates a new one.
        byteCache.set(buffer);

        final byte[] bytes = out.toByteArray();
        // put leaves the position at the end, so the buffer is rewound before it is returned. For
        // example, 40000 bytes read give a direct buffer with position 0 and limit 40000.
        return rewind(ByteBuffer.allocateDirect(bytes.length).put(bytes));
    }

    /**
     * Exposes the backing array only for writable heap buffers; read-only and direct buffers give
     * null. The limit is recorded as it is and is not adjusted by the offset.
     */
    public static ArrayView arrayView(final ByteBuffer buffer) {
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            return new ArrayView(buffer.array(), buffer.arrayOffset(), buffer.limit());
        }
        return null;
    }

    /**
     * Rewinds the given buffer.
     *
     * @return the same buffer for chaining.
     */
    public static ByteBuffer rewind(final ByteBuffer buffer) {
        // The cast to Buffer keeps the call on the method that Buffer itself declares. Only the
        // position moves and the limit is untouched.
        return (ByteBuffer) ((Buffer) buffer).position(0);
    }

    public static byte[] toByteArray(final ByteBuffer buffer) {
        final byte[] result;
        final ArrayView view = arrayView(buffer);
        // When the backing array starts at offset 0 and the limit equals its length, the array
        // itself is returned rather than a copy, so later writes to either one show in the other.
        if (view != null && view.offset == 0 && view.limit == view.array.length) {
            result = buffer.array();
        } else {
            // Otherwise the bytes from 0 to the limit are copied through a read-only duplicate,
            // which leaves the caller's position unchanged. For example, a limit of 10 over a
            // 16-byte array gives 10 bytes.
            final ByteBuffer dupe = buffer.asReadOnlyBuffer();
            result = new byte[dupe.limit()];
            rewind(dupe);
            dupe.get(result);
        }
        return result;
    }

    public static void writeFile(final ByteBuffer buffer, final File target) throws IOException {
        // Writes from position 0 up to the limit, whatever position the caller left the buffer at.
        rewind(buffer);

        FileChannel channel = null;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(target, StringDecryptor._se_v1("").intern());
            channel = raf.getChannel();
            channel.write(buffer);
            // force(false) pushes the file content to storage without requiring metadata such as
            // the modification time to be written.
            channel.force(false);
            // Closing here lets close errors reach the caller. The second close in the finally
            // block then does nothing, because the channel and file are already closed.
            channel.close();
            raf.close();
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static InputStream asInputStream(final ByteBuffer buffer) {
        return new ByteBufferInputStream(buffer);
    }

    public static final class ArrayView {
        public final byte[] array;
        public final int offset;
        public final int limit;

        public ArrayView(final byte[] array, final int offset, final int limit) {
            this.array = array;
            this.offset = offset;
            this.limit = limit;
        }
    }

    /**
     * Reads the given buffer in place, so the stream and the buffer share one position and every
     * read or skip moves it.
     */
    public static class ByteBufferInputStream extends InputStream {

        public final ByteBuffer buffer;
        /**
         * A value of -1 means no mark has been set, and reset then throws.
         */
        public int markPosition = -1;

        public ByteBufferInputStream(ByteBuffer buffer) {
            this.buffer = buffer;
        }

        @Override
        public int available() {
            return buffer.remaining();
        }

        @Override
        public synchronized void mark(int readLimit) {
            // readLimit is ignored, so the mark stays valid however many bytes are read after it.
            markPosition = buffer.position();
        }

        @Override
        public boolean markSupported() {
            return true;
        }

        @Override
        public int read() {
            if (!buffer.hasRemaining()) {
                return -1;
            }
            // Masks the byte to 0..255 so that 0xFF reads as 255 and not as the -1 end-of-stream
            // value.
            return buffer.get() & 0xFF;
        }

        @Override
        public int read(final byte[] bytes, final int off, final int len) {
            if (!buffer.hasRemaining()) {
                return -1;
            }

            // Copies at most what remains. For example, len 100 with 30 bytes left returns 30, and
            // the next call returns -1.
            final int count = Math.min(len, available());
            buffer.get(bytes, off, count);
            return count;
        }

        @Override
        public synchronized void reset() throws IOException {
            int pos = markPosition;
            if (pos == -1) {
                throw new IOException(StringDecryptor._se_v1("").intern());
            }
            ((Buffer) buffer).position(pos);
        }

        @Override
        public long skip(final long n) {
            if (!buffer.hasRemaining()) {
                return -1;
            }

            // Clamps n to the remaining count, so the int cast below cannot overflow. The method
            // returns -1 when nothing remains.
            final long count = Math.min(n, available());

            ((Buffer) buffer).position((int) (buffer.position() + count));
            return count;
        }
    }

}
