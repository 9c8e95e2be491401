/*
 * Stands in for StrictJarFile's native zip calls using the JDK's ZipFile, so that reading a
 * package archive's signature works in tests. Opening a file stores a ZipFile under a new long
 * handle. Starting an iteration stores an entry enumeration and a name prefix under another
 * handle, and each next-entry call returns the following entry with that prefix. Lookup by name
 * and close use the file handle. getZipInputStream reads the real object's nativeHandle field to
 * reach the same ZipFile. The handle maps are static and concurrent, so they are shared by every
 * jar open at once.
 */
package com.quadatro.user.dev;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The host's part of reading a package file: Android's StrictJarFile, which getPackageArchiveInfo uses to read a
 * package's JAR signature, opens the zip in native code that Robolectric leaves empty. Here the JDK's zip does it.
 * Named in robolectric.properties.
 */
@Implements(className = "android.util.jar.StrictJarFile", isInAndroidSdk = false)
public class PackageArchives {
    /**
     * One counter serves both file and iteration handles, so a handle is never reused across the
     * maps. incrementAndGet starts at 1, so 0 is never handed out.
     */
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, ZipFile> OPEN = new ConcurrentHashMap<>();
    private static final Map<Long, Enumeration<? extends ZipEntry>> ITERATIONS = new ConcurrentHashMap<>();
    private static final Map<Long, String> PREFIXES = new ConcurrentHashMap<>();

    @RealObject
    private Object jar;

    @Implementation
    protected static long nativeOpenJarFile(String name, int fd) throws IOException {
        long handle = HANDLES.incrementAndGet();
        // The file descriptor is ignored and the file is reopened by its path.
        OPEN.put(handle, new ZipFile(name));
        return handle;
    }

    @Implementation
    protected static long nativeStartIteration(long handle, String prefix) {
        long iteration = HANDLES.incrementAndGet();
        ZipFile zip = OPEN.get(handle);
        // An unknown file handle gets an empty enumeration, so the first nativeNextEntry call
        // returns null.
        ITERATIONS.put(iteration, zip == null ? Collections.emptyEnumeration() : zip.entries());
        // A null prefix becomes "", which every name starts with, so all entries are returned.
        PREFIXES.put(iteration, prefix == null ? "" : prefix);
        return iteration;
    }

    @Implementation
    protected static ZipEntry nativeNextEntry(long iteration) {
        Enumeration<? extends ZipEntry> entries = ITERATIONS.get(iteration);
        while (entries != null && entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // With prefix "META-INF/", for example, "classes.dex" is skipped and
            // "META-INF/CERT.RSA" is returned.
            if (entry.getName().startsWith(PREFIXES.get(iteration))) {
                return entry;
            }
        }
        // The iteration's entries are dropped once it runs out; an iteration left before its end
        // keeps its entries in the maps.
        ITERATIONS.remove(iteration);
        PREFIXES.remove(iteration);
        return null;
    }

    @Implementation
    protected static ZipEntry nativeFindEntry(long handle, String name) {
        ZipFile zip = OPEN.get(handle);
        return zip == null ? null : zip.getEntry(name);
    }

    @Implementation
    protected static void nativeClose(long handle) throws IOException {
        ZipFile zip = OPEN.remove(handle);
        if (zip != null) {
            zip.close();
        }
    }

    /** An entry's bytes, inflated (Android reads them at the entry's data offset, which the JDK's entry lacks). */
    @Implementation
    protected InputStream getZipInputStream(ZipEntry entry) throws IOException, ReflectiveOperationException {
        // The handle returned by nativeOpenJarFile is held in the real object's private field, so
        // it is read by reflection.
        Field handle = jar.getClass().getDeclaredField("nativeHandle");
        handle.setAccessible(true);
        return OPEN.get(handle.getLong(jar)).getInputStream(entry);
    }
}
