/*
 * Hands out one cache object per directory and process, each owning a tracker that records the
 * directory's entries. getInstance creates the directory on first use and keys the instance by its
 * absolute path plus the process id, so separate processes hold separate instances. The tracker
 * scans the directory on a new background thread, filling a synchronized map of entry to
 * last-modified time, and sets the total size and entry count once the scan ends.
 */
package com.briberix.future.common;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class FileCache
{

    private static Map<String, FileCache> instances = new HashMap<>();

    private DirectoryTracker tracker;

    /**
     * 缓存构造函数
     *
     * @param dir     缓存位置
     * @param maxSize 缓存最大容量
     * @param maxFile 缓存最大文件数量
     */
    private FileCache(File dir, long maxSize, int maxFile) {
        // Throws a RuntimeException when the directory is missing and cannot be created, so no
        // instance exists without its folder.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        }
        tracker = new DirectoryTracker(dir, maxSize, maxFile);
    }

    public static FileCache getInstance(Context context, String folderName) {
        File dir = new File(context.getCacheDir(), folderName);
        // Default limits are 50,000,000 bytes and no practical cap on file count.
        long maxSize = 50000000;
        int maxFile = Integer.MAX_VALUE;
        return getInstance(dir, maxSize, maxFile);
    }

    /**
     * 按目录和进程获取文件缓存实例
     *
     * @param dir     缓存位置
     * @param maxSize 缓存最大容量
     * @param maxFile 缓存最大文件数量
     * @return 实例
     */
    public static FileCache getInstance(File dir, long maxSize, int maxFile) {
        FileCache fileCache = instances.get(dir.getAbsoluteFile() + getProcessSuffix());
        if (fileCache == null) {
            fileCache = new FileCache(dir, maxSize, maxFile);
            instances.put(dir.getAbsolutePath() + getProcessSuffix(), fileCache);
        }
        return fileCache;
    }

    private static String getProcessSuffix() {
        // The process id from android.os.Process, for example "_1234", is appended to the map key.
        return "_" + android.os.Process.myPid();
    }

    public class DirectoryTracker
    {
        private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<>());

        private final long maxSize;

        private final int maxCount;

        private final AtomicLong totalSize;

        private final AtomicInteger fileCount;

        protected File directory;

        private DirectoryTracker(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;

            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();

            scanDirectory();
        }

        /**
         * 扫描指定文件夹
         */
        private void scanDirectory() {
            // Counts only the directory's direct entries, each measured by File.length(). The
            // totals stay zero until the thread finishes, because they are set after the loop.
            new Thread(new Runnable()
            {
                @Override
                public void run() {
                    int currentFileCount = 0;
                    int currentFileSize = 0;

                    File[] files = directory.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            currentFileSize += sizeOf(file);
                            currentFileCount++;
                            fileTimes.put(file, file.lastModified());
                        }

                        totalSize.set(currentFileSize);
                        fileCount.set(currentFileCount);
                    }
                }
            }).start();
        }

        private long sizeOf(File file) {
            return file.length();
        }
    }
}
