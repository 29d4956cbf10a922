/*
 * Downloads a file from a URL passed in the start intent through the system DownloadManager into
 * the public Downloads directory, then opens the package installer on it once the download
 * finishes. onStartCommand reads the URL and enqueues the request on a worker thread. The receiver
 * registered in onCreate reacts to download-complete broadcasts, matches the stored download id,
 * and on success installs the file and stops the service. downloadUrl, downloadManager and
 * downloadId are written on that worker thread and read in the broadcast callback.
 */
package com.belvenor.jqgamesdk.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.belvenor.jqgamesdk.utils.ContextUtils;

import java.io.File;

/**
 * 下载服务
 * <p>
 * download service
 */
public class DownloadService extends Service {
    private String downloadUrl;
    private DownloadManager downloadManager;
    private long downloadId;

    /**
     * Fires on each download-complete broadcast the service receives; onDownloadComplete narrows
     * it to this service's id.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadComplete();
        }
    };

    /**
     * 下载
     */
    private void startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // 设置漫游状态下是否可以下载
        request.setAllowedOverRoaming(false);
        // 获取文件类型
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        request.setMimeType(mimeString);
        // SDK默认的下载的顶部提示栏
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // 在下载管理界面中显示
        request.setVisibleInDownloadsUi(true);
        // 保存到公共下载目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                downloadUrl.substring(
                        downloadUrl.lastIndexOf("/")
                ));
        downloadManager = (DownloadManager) ContextUtils.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the latest id is kept, and onDownloadComplete reacts only to the download with that
        // id.
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * 安装应用
     *
     * @param file the downloaded apk
     */
    private void installApk(File file) {
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(ContextUtils.getContext(), ContextUtils.getContext().getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                uri = Uri.fromFile(file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            ContextUtils.getContext().startActivity(intent);
        }
    }

    /**
     * 下载完成后，安装应用
     */
    private void onDownloadComplete() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // If no row is found or the status is not successful, nothing is installed, the service
        // keeps running, and the cursor is still closed.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                String saveDownloadPath;
                saveDownloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

                // For "/game.apk" this is the Downloads path + "/" + "/game.apk"; java.io.File
                // collapses the doubled separator.
                String apkFilePath = saveDownloadPath + File.separator + downloadUrl.substring(
                        downloadUrl.lastIndexOf("/")
                );
                File apkFile = new File(apkFilePath);

                installApk(apkFile);

                // Stopping leads to onDestroy, which unregisters the receiver.
                stopSelf();
            }
        }
        c.close();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // Each start command spawns its own thread and overwrites downloadUrl before enqueuing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extra's key is itself read from the key_download_url string resource, so the
                // sender must use the same resource value as the key.
                downloadUrl = intent.getStringExtra(ContextUtils.getString(ContextUtils.getIdentifier("key_download_url","string")));
                // 下载应用
                startDownload();
            }
        }).start();

        return super.onStartCommand(intent, flags, startId);
    }
}
