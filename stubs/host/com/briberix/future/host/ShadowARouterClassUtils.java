/* Stand-in for the host side: on a phone ARouter finds its route tables by scanning the APK's dex files; this Robolectric shadow lists them from the class path. */
package com.briberix.future.host;

import android.content.Context;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter (no arouter-register plugin) finds its generated route tables by opening the APK's dex files
 * (ClassUtils.getFileNameByPackageName); under Robolectric there is no dex, so it finds nothing and every
 * build(...).navigation() ends in "no route". This shadow lists the same package from the JVM class path.
 * Registered in robolectric.properties (shadows=...); Robolectric then instruments ClassUtils itself.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        String dir = packageName.replace('.', '/');
        Set<String> names = new HashSet<>();
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(url.toURI()).list();
                for (String f : files == null ? new String[0] : files) {
                    add(names, dir + "/" + f, dir);
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    add(names, e.nextElement().getName(), dir);
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String path, String dir) {
        // Keeps only classes directly in the package; ARouter's dex scan keeps every class whose
        // name starts with the package name, sub-packages included.
        if (path.startsWith(dir + "/") && path.endsWith(".class") && path.indexOf('/', dir.length() + 1) < 0) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
