/*
 * Wraps a DownloadManager to read the status column of one download by its id.
 */
package com.dorbeto.base.util;

import android.app.DownloadManager;
import android.database.Cursor;

public class DownloadManagerPro {

    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * The DownloadManager.STATUS_* of the download, -1 when the manager has no such download.
     */
    public int getStatusById(long downloadId) {
        // The filter matches at most the single download with this id.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return -1;
        }
        try {
            // No row means the manager holds no download with that id.
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
            return -1;
        } finally {
            // Closed in finally, so the cursor is released even when the column lookup throws.
            cursor.close();
        }
    }
}
