/*
 * Wraps an input stream in a BufferedInputStream for reading blocks of a set length. readFully
 * keeps reading until the given array is full and throws an IOException if a read returns 0 or -1
 * before then.
 */
package com.igexin.net.dispatch;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class PacketReader {
   private final BufferedInputStream stream;

   public PacketReader(InputStream input) {
      this.stream = new BufferedInputStream(input);
   }

   private PacketReader(Socket socket) throws IOException {
      this.stream = new BufferedInputStream(socket.getInputStream());
   }

   private int readByte() throws IOException {
      return this.stream.read();
   }

   /**
    * Stops when length bytes are read or a read returns 0 or less; it returns the count from the
    * last read call.
    */
   private int readPartial(byte[] buffer, int offset, int length) throws IOException {
      int read = 0;

      int total;
      for (total = 0; total < length && (read = this.stream.read(buffer, offset + total, length - total)) > 0; total += read) {
      }

      return read;
   }

   private int readChunk(byte[] buffer) throws IOException {
      return this.stream.read(buffer);
   }

   private void close() throws IOException {
      this.stream.close();
   }

   /**
    * For an empty array the loop never runs and 0 is returned; otherwise the value returned is the
    * size of the last chunk read.
    */
   public final int readFully(byte[] buffer) throws IOException {
      int totalRead = buffer.length;
      int read = 0;

      int bytesRead;
      for (bytesRead = 0; bytesRead < totalRead; bytesRead += read) {
         if ((read = this.stream.read(buffer, bytesRead, totalRead - bytesRead)) <= 0) {
            throw new IOException(StringDecryptor._se_v1("").intern());
         }
      }

      return read;
   }
}
