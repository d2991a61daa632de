/*
 * Queries the system media store for files on external storage and sorts them by extension into
 * documents, apk files or archives. From apk names starting with zsxx it pulls out a trailing id.
 * getInstance stores the static content resolver that findFilesByType needs, so it must be called
 * before any query. getZsxxId builds on findFilesByType(1), and fileExists drops rows whose path
 * is gone from disk.
 */
package com.briberix.future.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFileUtils
{

    private static volatile MediaFileUtils instance;

    private static Context context;

    private static Object lock = new Object();

    public static ContentResolver contentResolver;

    /**
     * Double-checked locking on a volatile field set last, so a caller that sees the instance also
     * sees the resolver; the first context passed is kept for the life of the process.
     */
    public static MediaFileUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    MediaFileUtils.context = context;
                    contentResolver = context.getContentResolver();
                    instance = new MediaFileUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 从以zsxx开头的apk文件名中取出最后一段作为id
     *
     * @return id, 找不到时为空字符串
     */
    public String getZsxxId() {
        // Only the first match in cursor order counts. For example, "zsxx_a_42.apk" splits on
        // underscores to "42.apk" and then on the dot to "42". A name without underscores, such as
        // "zsxx.apk", yields "zsxx".
        String id = "";
        List<String> apkPaths = findFilesByType(1);
        for (String name : apkPaths) {
            File f = new File(name);
            String filename = f.getName();
            if (filename.startsWith("zsxx")) {
                String[] segments = filename.split("_");
                filename = segments[segments.length - 1];
                String[] lastSegmentParts = filename.split("\\.");
                id = lastSegmentParts[0];
                break;
            }
        }
        return id;
    }

    /**
     * 按文件类型查询媒体库中存在的文件
     *
     * @param type 0表示文档文件, 1表示apk文件, 2表示压缩文件
     * @return 文件全路径的list
     */
    public List<String> findFilesByType(int type) {
        List<String> data = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No selection or sort order is given, so every row of the external files table is
            // read and then filtered here in Java.
            cursor = contentResolver.query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.SIZE},
                    null, null, null);
            int dataColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int sizeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

            // Rows with a null path are skipped; a path is kept only when its extension matches
            // the requested type and the file is still present.
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path == null) continue;
                int filetype = getFileType(path);
                if (filetype == type) {
                    if (fileExists(path)) {
                        cursor.getLong(sizeColumn);
                        data.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a query that returns no cursor, is printed and the paths
            // collected so far are returned; the finally block closes the cursor either way.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 判断文件类型
     */
    public static int getFileType(String fullName) {
        // Lower-casing first makes the match case-insensitive, so "A.APK" is type 1. Unknown
        // extensions give -1, which never equals a requested type of 0 to 2.
        String name = fullName.toLowerCase();
        int type;
        if (name.endsWith(".doc") || name.endsWith(".docx") ||
                name.endsWith(".xls") || name.endsWith(".xlsx") ||
                name.endsWith(".ppt") || name.endsWith(".pptx")) {
            type = 0;
        } else if (name.endsWith(".apk")) {
            type = 1;
        } else if (name.endsWith(".zip") || name.endsWith(".rar") ||
                name.endsWith(".tar") || name.endsWith(".gz")) {
            type = 2;
        } else {
            type = -1;
        }
        return type;
    }


    public static boolean fileExists(String fullname) {
        File file = new File(fullname);
        return file.exists();
    }
}
