/*
 * Opens a FileInputStream for a path on behalf of the org.apache.commons.collections4 package,
 * logs the call, and passes the new stream and its path to CreativeInfoManager before returning it
 * to the caller.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ApacheCommonsCollectionsFilesBridge {

    public static FileInputStream fileInputStreamCtor(String path) throws FileNotFoundException {
        Logger.d("ApacheCommonsCollectionsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ApacheCommonsCollectionsFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        Logger.d("SafeDKFiles", "fileInputStreamCtor started, path = " + path);
        // If the file cannot be opened, FileNotFoundException propagates from here, so
        // CreativeInfoManager is never called for that path.
        FileInputStream fileInputStream = new FileInputStream(path);
        CreativeInfoManager.a("org.apache.commons.collections4", fileInputStream, path);
        return fileInputStream;
    }
}
