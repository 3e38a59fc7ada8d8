/*
 * Downloads the file named by the "url" intent extra into the public Downloads directory, then
 * hands it to the package installer. onCreate starts DownloadTask. Its background loop writes the
 * stream to disk and posts percentage steps to the UI through the runOnUiThread helpers.
 * onPostExecute builds a file Uri suited to the Android version and starts the installer for a
 * result. onActivityResult then either asks to uninstall this app's own package (request 100) or
 * relaunches the installer with the stored fileUris.
 */
package com.taltetix.newway.bean;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.AppUtils;
import com.taltetix.newway.R;
import com.taltetix.newway.app.TemApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class Download1Activity extends Activity {

    private ProgressBar pd;//当前进度

    private TextView tvNum;
    /**
     * The percentage shown in tvNum, changed only on the UI thread: increased by setDownProgress
     * and forced to 100 by closeDownProgress.
     */
    private int downNum = 0;

    /**
     * Set in onPostExecute and reused by onActivityResult to relaunch the installer; null until a
     * download has succeeded.
     */
    Uri fileUris = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download1);
        String url = getIntent().getStringExtra("url");

        // The file name is guessed from the URL and its MIME type, e.g. a URL ending in /app.apk
        // gives app.apk.
        String filename = URLUtil.guessFileName(url, "", getMIMEType(url));
        String destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator + filename;
        // Progress runnables posted from the background thread run on the UI thread only after
        // onCreate returns, by which time pd and tvNum are assigned.
        new DownloadTask().execute(url, destPath);

        pd = (ProgressBar) findViewById(R.id.pb_download);
        tvNum = (TextView) findViewById(R.id.tv_download);//设置进度文字
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("XHB", "requestCode = " + requestCode + " resultsCode = " + resultCode);
        // Request 100 is the code used for every installer launch; when it returns, the app asks
        // the system to delete its own package and finishes. Any other code, such as 10012 from
        // the unknown-sources settings screen, relaunches the installer with fileUris.
        if (requestCode == 100) {
            Intent  intent = new Intent();
            intent .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent .setAction(Intent.ACTION_DELETE);
            intent .setData(Uri.parse("package:" + AppUtils.getAppPackageName(this )));
            startActivity(intent );
            finish();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//加入flag
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUris, "application/vnd.android.package-archive");
            startActivityForResult(intent, 100);
        }

    }

    /** 线程中更新UI */
    private void showTips(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Download1Activity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** 线程中更新UI */
    private void setDownProgress(final int num) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // incrementProgressBy adds to the bar, because the download loop reports
                // increments, not totals.
                pd.incrementProgressBy(num);
                downNum += num;
                tvNum.setText("下载进度：" + downNum + "%");
            }
        });
    }

    /** 线程中更新UI */
    private void closeDownProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Used on both the error and the success path, so the bar always ends at 100.
                downNum = 100;
                pd.setProgress(downNum);
                tvNum.setText("下载进度：" + downNum + "%");
            }
        });
    }

    /**
     * Takes the URL and destination path as its two parameters. failed is set on any I/O error and
     * tells onPostExecute to skip the install step.
     */
    private class DownloadTask extends AsyncTask<String, Void, Void> {
        private String url;
        private String destPath;
        private boolean failed;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {
            url = params[0];
            destPath = params[1];
            InputStream in = null;
            OutputStream out = null;
            HttpURLConnection urlConnection = null;

            try {
                // Builds a TLS context with the platform default key and trust managers (all null
                // arguments). Its socket factory is wrapped in Tls12SocketFactory and installed as
                // the process-wide default for HttpsURLConnection before the URL is opened.
                SSLContext sslContext = null;
                try {
                    sslContext = SSLContext.getInstance("TLS");
                    try {
                        sslContext.init(null, null, null);
                    } catch (KeyManagementException e) {
                        e.printStackTrace();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                //创建socket工厂
                SSLSocketFactory sslSocketFactory = new Tls12SocketFactory(sslContext.getSocketFactory());
                //设置全局
                HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
                URL url = new URL(params[0]);
                if (url.getProtocol() == "https") {
                    urlConnection = (HttpsURLConnection) url.openConnection();
                } else {
                    urlConnection = (HttpURLConnection) url.openConnection();
                }
                // Connect and read each time out after 15 seconds; a timeout arrives as an
                // IOException and takes the error path.
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.setReadTimeout(15 * 1000);
                in = urlConnection.getInputStream();
                // 获取文件大小
                int fileSize = urlConnection.getContentLength();

                out = new FileOutputStream(params[1]);
                // Copies in 5 KB chunks.
                byte[] buffer = new byte[1024 * 5];
                int len;
                //上次更新进度后下载的字节数
                double numwrites = 0;
                //避免更新UI过快，卡顿
                int tempPro = 0;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    numwrites += len;
                    // numwrites counts bytes since the last report; once they reach a whole
                    // percent of fileSize, that percent is sent as an increment and the counter
                    // resets. For example, with fileSize 1,000,000, two 5120-byte reads give
                    // 10,240 bytes, which is 1.024% and sends 1. The extra 240 bytes are dropped
                    // by the reset, so the running sum can stay below 100 until closeDownProgress
                    // sets it.
                    tempPro = (int) ((numwrites / fileSize) * 100);
                    if (tempPro > 0) {
                        setDownProgress(tempPro);
                        numwrites = 0;
                    }
                }
                in.close();
            } catch (IOException e) {
                // Any I/O failure marks the task failed, toasts a retry message and fills the bar.
                e.printStackTrace();
                failed = true;
                showTips("下载错误，请重试！");
                closeDownProgress();
            } finally {
                // Always disconnects and closes the output; a failure to close is handled like a
                // download failure.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed = true;
                        showTips("下载错误，请重试！");
                        closeDownProgress();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // After a failure nothing more happens: no Uri is built and no installer is shown.
            if (failed) {
                return;
            }
            closeDownProgress();
            getMIMEType(url);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                //版本在7.0以上是不能直接通过uri访问的
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    // getUriForFile throws IllegalArgumentException unless a provider with this
                    // authority is declared and its paths cover the Downloads file.
                    fileUris = FileProvider.getUriForFile(Download1Activity.this, "com.netli.yu.provider", new File(destPath));
                    boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                    if(haveInstallPermission) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//加入flag
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(fileUris, "application/vnd.android.package-archive");
                        // Request code 100 routes the installer's return to onActivityResult's
                        // uninstall branch.
                        startActivityForResult(intent, 100);
                    }else{
                        Uri packageURI = Uri.parse("package:"+ AppUtils.getAppPackageName(TemApplication.temApplication));
                        Intent intents = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intents,10012);

                    }
                }else {

                    fileUris = FileProvider.getUriForFile(TemApplication.temApplication, "com.netli.yu.provider", new File(destPath));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//加入flag
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(fileUris, "application/vnd.android.package-archive");
                    startActivityForResult(intent, 100);
                }
            } else {
                fileUris = Uri.fromFile(new File(destPath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//加入flag
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUris, "application/vnd.android.package-archive");
                startActivityForResult(intent, 100);
            }

        }
    }


    /**
     * Takes the extension from the URL and maps it through MimeTypeMap, e.g. a URL ending in
     * photo.png gives image/png. An empty or unknown extension yields null, which guessFileName
     * also accepts.
     */
    private String getMIMEType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
