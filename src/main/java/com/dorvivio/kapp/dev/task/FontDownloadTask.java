/*
 * Downloads one URL to a local path in the background, resuming where an earlier attempt stopped.
 * download() first asks the server for the body length with a GET that it aborts. It then requests
 * the remaining bytes with a Range header and appends them to filePath plus ".tmp"; when the byte
 * count matches, that file is renamed and copied to filePath. doInBackground runs this on a worker
 * thread, and onPostExecute on the UI thread tells DownloadManager the URL is finished and
 * broadcasts "loadThumbnailFinish", whatever the result.
 */
package com.dorvivio.kapp.dev.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.dorvivio.kapp.dev.common.FileUtil;
import com.dorvivio.kapp.dev.common.NetworkUtil;
import com.dorvivio.kapp.dev.common.StorageUtil;
import com.dorvivio.kapp.dev.download.DownloadManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class FontDownloadTask extends AsyncTask<Object, Void, Boolean> {
  private Context context = null;
  String filePath;
  /**
   * Starts at the bytes already on disk and grows per chunk; compared with totalBytes to decide
   * whether to resume, restart or finish.
   */
  long downloadedBytes;
  long totalBytes;
  String url;
  /**
   * Milliseconds, used for both the connect timeout and the read timeout of each client.
   */
  private static int connectTimeout = 8000;
  private static int socketTimeout = 8000;

  public FontDownloadTask(final Context context, final String url, final String path) {
    super();
    this.context = context;
    this.url = url;
    this.filePath = path;
  }

  /**
   * Returns the Content-Length of a full GET: -1 when the server sends none, or 0 after an
   * IOException. The body is never read, and the request is aborted and the client shut down on
   * every path.
   */
  private static long fetchContentLength(final String url) {
    long contentLength = 0L;
    final BasicHttpParams params = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
    HttpConnectionParams.setSoTimeout(params, socketTimeout);
    HttpClient httpClient = null;
    HttpGet httpGet = null;
    try {
      httpClient = new DefaultHttpClient(params);
      httpGet = new HttpGet(url);
      contentLength = httpClient.execute(httpGet).getEntity().getContentLength();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (httpGet != null) {
        try {
          httpGet.abort();
        } catch (Exception e) {
        }
      }
      if (httpClient != null) {
        try {
          httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
        }
      }
    }
    return contentLength;
  }

  private Boolean download() {
    boolean success = false;
    if (NetworkUtil.isNetworkAvailable(this.context)) {
      if (StorageUtil.isStorageAvailable()) {
        final File localFile = new File(String.valueOf(this.filePath) + ".tmp");
        if (!localFile.exists()) {
          // Strips the last path segment to get the folder; mkdir creates only that one level.
          final String parentPath = localFile.getAbsolutePath().substring(0, localFile.getAbsolutePath().lastIndexOf("/"));
          final File parentFile = new File(parentPath);
          if (!parentFile.exists()) {
            parentFile.mkdir();
          }
        }
        try {
          localFile.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (!localFile.exists()) {
          Log.i("download", new StringBuilder(String.valueOf(localFile.getAbsolutePath())).append(" not exists ").toString());
        }
        // Resume point: for example, a 4096-byte leftover .tmp file makes the request below ask
        // for bytes=4096-.
        this.downloadedBytes = localFile.length();
        try {
          this.totalBytes = fetchContentLength(this.url);
          // A zero or unknown (negative) length counts as failure before anything is written.
          if (this.totalBytes <= 0L) {
            success = false;
          } else {
            // A leftover larger than the server's length cannot be a prefix of it, so the temp
            // file is emptied and the download starts from zero.
            if (this.downloadedBytes > this.totalBytes) {
              localFile.delete();
              localFile.deleteOnExit();
              try {
                localFile.createNewFile();
              } catch (IOException e3) {
                e3.printStackTrace();
              }
              this.downloadedBytes = 0L;
            }
            // When the leftover already equals the length, no second request is sent.
            if (this.downloadedBytes < this.totalBytes) {
              final BasicHttpParams params = new BasicHttpParams();
              HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
              HttpConnectionParams.setSoTimeout(params, socketTimeout);
              final HttpClient httpClient = new DefaultHttpClient(params);
              final HttpGet httpGet = new HttpGet(this.url);
              httpGet.addHeader("Range", "bytes=" + this.downloadedBytes + "-");
              httpGet.addHeader("User-Agent", "NetFox");
              final BufferedInputStream bufferedInputStream = new BufferedInputStream(httpClient.execute(httpGet).getEntity().getContent());
              // append, so a resumed download keeps the bytes already on disk
              final OutputStream outputStream = new FileOutputStream(localFile, true);
              try {
                final byte[] buffer = new byte[1024];
                while (true) {
                  final int read = bufferedInputStream.read(buffer);
                  // Stops at end of stream or once the count has passed totalBytes; with the
                  // 1024-byte buffer, a 3000-byte body takes reads of 1024, 1024 and 952.
                  if ((read == -1) || (this.downloadedBytes > this.totalBytes)) {
                    break;
                  }
                  outputStream.write(buffer, 0, read);
                  this.downloadedBytes += read;
                }
                // Only an exact match counts as complete; a short stream leaves the .tmp file to
                // resume from next time. For filePath "fonts/a.dat", the data is written to
                // fonts/a.dat.tmp, renamed to fonts/a.tmp and copied to fonts/a.dat.
                if (this.downloadedBytes == this.totalBytes) {
                  outputStream.flush();
                  outputStream.close();
                  // only the ".dat" extension becomes ".tmp", not a "dat" in a folder's name
                  localFile.renameTo(new File(this.filePath.replaceAll("dat$", "tmp")));

                  //执行成功后，保存下载好的单个字体文件
                  FileUtil.copyFile(this.filePath.replaceAll("dat$", "tmp"), this.filePath);
                }
              } finally {
                // As in fetchContentLength: the file is closed on every path, aborting drops the
                // connection (and with it the response stream), and shutting down frees its sockets.
                outputStream.close();
                httpGet.abort();
                httpClient.getConnectionManager().shutdown();
              }
            }
            success = true;
          }
        } catch (Exception e) {
          // Any exception lands here and gives false, including one from HttpGet on a malformed
          // URL or from the ranged request.
          e.printStackTrace();
          success = false;
        }
      } else {
        success = false;
      }
    } else {
      success = false;
    }
    return success;
  }

  @Override
  protected final Boolean doInBackground(final Object... params) {
    return download();
  }

  @Override
  protected final void onPostExecute(final Boolean result) {
    // Reached on success and failure alike, so DownloadManager learns the URL is done either way.
    DownloadManager.getInstance(this.context).onTaskFinished(url);
    final Intent intent = new Intent();
    intent.setAction("loadThumbnailFinish");
    context.sendBroadcast(intent);
    super.onPostExecute(result);
  }
}
