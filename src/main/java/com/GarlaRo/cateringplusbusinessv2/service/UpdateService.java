/*
 * Each start posts to the server for the latest version info and parses the reply with Gson. It
 * then downloads the package on a new thread into update.apk under the app's external files
 * directory and opens the system installer on it. The service stops itself when the info request
 * fails, and when the download ends whether or not it succeeded. It is started, never bound.
 */
package com.GarlaRo.cateringplusbusinessv2.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.GarlaRo.cateringplusbusinessv2.bean.UpdateBetaBean;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 后台下载新版本安装包，下载完成后交给系统安装
 */
public class UpdateService extends Service {
    private static final String HOST = "http://www.service.example";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The request is asynchronous, so onStartCommand returns at once and the service keeps
        // running until one of the stopSelf calls.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, HOST + "/api/v2/publics/public/getAndroidFileMessage",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UpdateBetaBean bean = new Gson().fromJson(responseInfo.result, UpdateBetaBean.class);
                        download(HOST + bean.result.filePath);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("更新", msg);
                        stopSelf();
                    }
                });
        // If the process is killed, the system does not restart the service to redo an interrupted
        // check.
        return START_NOT_STICKY;
    }

    private void download(final String url) {
        final File apk = new File(getExternalFilesDir(null), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both streams close automatically before the catch and finally blocks run.
                try (InputStream in = new BufferedInputStream(new URL(url).openStream());
                     OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    // This flag is needed because a Service has no activity task to launch into.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (Exception e) {
                    Log.e("更新", "下载失败", e);
                } finally {
                    stopSelf();
                }
            }
        }).start();
    }
}
