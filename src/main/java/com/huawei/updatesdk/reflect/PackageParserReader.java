/*
 * Reads signing key data from an APK file by reflectively creating a platform package parser,
 * calling its parse method on the file with flags 0, and reading two declared fields of the parsed
 * package object. The class, method and field names all come from StringDecryptor._se_v1. Each
 * reflective failure is logged through UpdateLog.logWarn and becomes null. As a result, parse
 * always returns a SigData, whose fields stay null if parsing or a field read fails.
 */
package com.huawei.updatesdk.reflect;

import android.util.ArrayMap;
import android.util.ArraySet;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.log.UpdateLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;

class PackageParserReader {

    /**
     * Holder for the two values read from the parsed package; each stays null unless its field was
     * read with the expected type.
     */
    public static class SigData {

        public ArrayMap<String, ArraySet<PublicKey>> certMap = null;

        public ArraySet<String> names = null;

    }

    /**
     * Parses first, then reads each field independently, so one field can be filled while the
     * other stays null.
     */
    public static SigData parse(final File file) {
        final SigData sigData = new SigData();
        final Object parsedPackage = invokeParser(file);

        if (parsedPackage != null) {

            final Object certMapO = readField(parsedPackage,
                    StringDecryptor._se_v1("")
                            .intern());
            // Generic type arguments are erased, so only the outer ArrayMap type is checked before
            // the unchecked cast.
            if (certMapO instanceof ArrayMap) {
                sigData.certMap = (ArrayMap<String, ArraySet<PublicKey>>) certMapO;
            }

            final Object namesO = readField(parsedPackage,
                    StringDecryptor._se_v1("")
                            .intern());
            if (namesO instanceof ArraySet) {
                sigData.names = (ArraySet<String>) namesO;
            }
        }

        return sigData;
    }

    // Reads a declared field of the parsed package object via reflection.
    private static Object readField(final Object parsedPackage, final String fieldName) {
        final String TAG = StringDecryptor._se_v1("")
                .intern();
        try {
            final Class<?> packageClass = Class.forName(
                    StringDecryptor._se_v1("")
                            .intern());
            // getDeclaredField finds only fields declared on that exact class, not inherited ones.
            // No setAccessible call is made, so a non-public field ends in the
            // IllegalAccessException branch and yields null.
            final Object value = packageClass.getDeclaredField(fieldName)
                    .get(parsedPackage);
            return value;
        } catch (final ClassNotFoundException ex) {
            UpdateLog.logWarn(TAG, StringDecryptor._se_v1("")
                    .intern());
        } catch (final NoSuchFieldException ex) {
            UpdateLog.logWarn(TAG, StringDecryptor._se_v1("")
                    .intern());
        } catch (final IllegalAccessException ex) {
            UpdateLog.logWarn(TAG, StringDecryptor._se_v1("")
                    .intern());
        } catch (final NoSuchFieldError ex) {
            UpdateLog.logWarn(TAG, StringDecryptor._se_v1("")
                    .intern());
        }

        //all failed
        return null;
    }

    // Creates a package parser via reflection and returns the package it parses from the file.
    private static Object invokeParser(final File file) {
        final String TAG = StringDecryptor._se_v1("").intern();
        try {
            final Class<?> packageParserClass = Class.forName(
                    StringDecryptor._se_v1("")
                            .intern());
            // The method is looked up by its exact (File, int) signature; any other parameter list
            // ends in NoSuchMethodException.
            final Method parsePackageMethod = packageParserClass.getDeclaredMethod(
                    StringDecryptor._se_v1("").intern(),
                    File.class, int.class);

            // newInstance calls the no-argument constructor and can fail with
            // InstantiationException or IllegalAccessException.
            final Object packageParserInstance = packageParserClass.newInstance();

            // The second argument passes parse flags of 0.
            final Object packageObject = parsePackageMethod.invoke(packageParserInstance, file, 0);
            return packageObject;

        } catch (final ClassNotFoundException ex) {
            UpdateLog.logWarn(TAG, StringDecryptor._se_v1("")
                    .intern());
        } catch (final NoSuchMethodException ex) {
            UpdateLog.logWarn(TAG, StringDecryptor._se_v1("")
                    .intern());
        } catch (final InstantiationException ex) {
            UpdateLog.logWarn(TAG, StringDecryptor._se_v1("")
                    .intern());
        } catch (final IllegalAccessException ex) {
            UpdateLog.logWarn(TAG, StringDecryptor._se_v1("")
                    .intern());
        } catch (final InvocationTargetException ex) {
            UpdateLog.logWarn(TAG, StringDecryptor._se_v1("")
                    .intern());
        } catch (final Exception ex) {
            UpdateLog.logWarn(TAG,
                    StringDecryptor._se_v1("")
                            .intern() + ex.getMessage());
        }

        //all failed
        return null;
    }
}
