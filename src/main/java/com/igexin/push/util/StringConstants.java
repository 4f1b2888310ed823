/*
 * Builds path strings by joining rootPath with segments from StringDecryptor.decrypt. Each nested
 * class sets its fields when it is first initialized, reading rootPath at that moment. rootPath
 * must therefore be assigned before PathTable or FilePaths is first touched; later changes to
 * rootPath are not reflected in strings already built. Fields in each class start in textual
 * order, so the base field exists before the fields derived from it read it.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecryptor;

public final class StringConstants {
   /**
    * Mutable so that the root can be set at runtime, before either nested class is first used.
    */
   public static String rootPath = "";

   /**
    * Every segment from 2 onward adds its suffix to pathSegment1, not to the segment before it, so
    * all of them share one prefix.
    */
   public static final class PathTable {
      /**
       * Holds rootPath as it stood when PathTable was first initialized; if rootPath was still "",
       * the decrypted suffix is used on its own.
       */
      public static String pathSegment1 = StringConstants.rootPath + StringDecryptor.decrypt("").intern();
      public static String pathSegment2 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment3 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment4 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment5 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment6 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment7 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment8 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment9 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment10 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment11 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment12 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment13 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment14 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment15 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment16 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment17 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment18 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment19 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment20 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment21 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment22 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment23 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment24 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment25 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment26 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment27 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment28 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment29 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment30 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment31 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment32 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment33 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment34 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment35 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment36 = pathSegment1 + StringDecryptor.decrypt("").intern();
      public static String pathSegment37 = pathSegment1 + StringDecryptor.decrypt("").intern();
   }

   /**
    * Holds a base directory and three subpaths built from it. They are set separately from
    * PathTable, so the two classes may read different rootPath values if it changes between their
    * first uses.
    */
   public static final class FilePaths {
      public static String baseDir = StringConstants.rootPath + StringDecryptor.decrypt("").intern();
      /**
       * cacheDir, logDir and tempDir all start from baseDir, so changing baseDir after class
       * initialization does not update them.
       */
      public static String cacheDir = baseDir + StringDecryptor.decrypt("").intern();
      public static String logDir = baseDir + StringDecryptor.decrypt("").intern();
      public static String tempDir = baseDir + StringDecryptor.decrypt("").intern();
   }
}
