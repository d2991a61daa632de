/*
 * Keeps one process-wide manager that reports and clears the app cache directory and resets the
 * web view cache when a tag changes. init must run once with a context before getInstance returns
 * anything but null. Construction also opens the FileCache folder app_cache_data under the cache
 * directory, creating it if absent. The tag check runs on an RxJava io thread.
 */
package com.briberix.future.common;

import android.content.Context;
import android.text.TextUtils;

import com.briberix.future.AppContext;
import com.briberix.future.datasource.local.PreferenceHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;

public class CacheManager {

    private static CacheManager instance;

    private FileCache fileCache;

    private CacheManager(Context context) {
        this.fileCache = FileCache.getInstance(context, "app_cache_data");
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls are
     * ignored, even when they pass another context.
     */
    public synchronized static void init(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * 格式化大小
     *
     * @param size 大小
     * @return 转换后的文件大小
     */
    private static String formatSize(double size) {
        String fileSizeString;
        // Divides by 1024 per step and stops at the first unit whose next step would fall below 1,
        // rounding half up to two places. For example, 1536 gives kSize 1.5 and "1.50KB", while
        // 500 keeps the raw double and reads "500.0Byte".
        double kSize = size / 1024;
        if (kSize < 1) {
            fileSizeString = size + "Byte";
        } else {
            double mSize = kSize / 1024;
            if (mSize < 1) {
                fileSizeString = new BigDecimal(Double.toString(kSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                        + "KB";
            } else {
                double gSize = mSize / 1024;
                if (gSize < 1) {
                    fileSizeString = new BigDecimal(Double.toString(mSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                            + "MB";
                } else {
                    double tSize = gSize / 1024;
                    if (tSize < 1) {
                        fileSizeString = new BigDecimal(Double.toString(gSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                                + "GB";
                    } else {
                        fileSizeString = new BigDecimal(tSize).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }

    public String getCacheSize() {
        // The total covers every nested file, including the app_cache_data and CacheWebView
        // folders, since both live under this directory.
        return formatSize(getDirSize(AppContext.getInstance().getCacheDir().getAbsoluteFile()));
    }

    public boolean clearCache() {
        return deleteRecursive(AppContext.getInstance().getCacheDir().getAbsolutePath(), false);
    }

    private long getDirSize(File file) {
        long size = 0;
        File[] fileList = file.listFiles();
        for (File f : fileList) {
            if (f.isDirectory()) {
                size += getDirSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * Deletes children before the parent, so a directory is empty by the time its own delete is
     * tried; a directory that still holds entries stays. With deleteItself false only the contents
     * go. The result reports whether an exception was thrown, not whether each delete succeeded.
     */
    private boolean deleteRecursive(String path, boolean deleteItself) {
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();

                for (File f : fileList) {
                    deleteRecursive(f.getAbsolutePath(), true);
                }
            }

            if (deleteItself) {
                if (!file.isDirectory()) {
                    file.delete();
                } else if (file.listFiles().length == 0) {
                    // check the directory if it's empty
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The first tag is stored without clearing anything. Later, a non-empty tag that differs from
     * the stored one clears CacheWebView and replaces it. For example, with "a" stored, an
     * incoming "b" clears and stores "b", while "a" or "" changes nothing.
     */
    public void checkWebViewCacheTag(String tag) {
        Observable.create(e -> {
            String localTag = PreferenceHelper.getInstance().getString("web_view_cache_tag");
            if (TextUtils.isEmpty(localTag)) {
                PreferenceHelper.getInstance().putString("web_view_cache_tag", tag);
            } else {
                if (!TextUtils.isEmpty(tag) && !tag.equals(localTag)) {
                    clearWebViewCache();
                    PreferenceHelper.getInstance().putString("web_view_cache_tag", tag);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private void clearWebViewCache() {
        File file = new File(AppContext.getInstance().getCacheDir(), "CacheWebView");
        deleteRecursive(file.getAbsolutePath(), false);
    }
}
