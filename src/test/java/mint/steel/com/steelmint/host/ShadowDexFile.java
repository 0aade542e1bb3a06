package mint.steel.com.steelmint.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

/**
 * The host's part of the ORM's table scan: Robolectric has no dex file, so this lists the
 * classes of the class path's folders (the app's compiled classes) as DexFile.entries()
 * lists the classes of the app's dex on a device.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    /**
     * Does nothing, so no file is opened on the host and the file name is ignored. A missing dex
     * file never throws here.
     */
    @Implementation
    protected void __constructor__(String fileName) throws IOException {
    }

    @Implementation
    protected Enumeration<String> entries() {
        List<String> names = new ArrayList<>();
        try {
            // getResources("") yields every class path root. Only folder roots are walked, so
            // classes inside jars are never listed.
            for (URL root : Collections.list(getClass().getClassLoader().getResources(""))) {
                // Only file: roots can become a File. jar: and other roots are skipped.
                if ("file".equals(root.getProtocol())) {
                    collect(new File(root.toURI()), "", names);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return Collections.enumeration(names);
    }

    /**
     * Depth first walk that builds the dotted name from the folders, e.g. a/b/C.class gives
     * "a.b.C". A nested class file Outer$Inner.class is listed as "Outer$Inner".
     */
    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder it cannot read, and that folder is skipped rather than
        // failing the scan.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, prefix + file.getName() + ".", names);
            } else if (file.getName().endsWith(".class")) {
                names.add(prefix + file.getName().substring(0, file.getName().length() - ".class".length()));
            }
        }
    }
}
