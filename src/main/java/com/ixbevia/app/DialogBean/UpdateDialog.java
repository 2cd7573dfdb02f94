/*
 * Shows a version-update dialog configured through Builder, then downloads and installs the new
 * package. The caller builds an instance, calls showUpdateDialog, and then setUpdateListener. The
 * listener is only read when the dialog is cancelled or a download fails, so it must be set before
 * either can happen. A download runs on its own thread, writes a file in the cache, and returns to
 * the UI thread to start the installer and re-enable the button.
 */
package com.ixbevia.app.DialogBean;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixbevia.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The new-version dialog. "立即更新" downloads the file at the download URL on a worker thread into
 * the app's cache and hands it to the package installer. A failed download calls
 * OnUpdateListener.onUpdateError() on that worker thread. A cancelable dialog has a close control;
 * closing it (or back) calls onClose(). Not cancelable: no close control, back does nothing.
 */
public class UpdateDialog {

    /**
     * These fields are written only by Builder; an unset version string shows as "null" after its
     * label, because string concatenation turns null into that text.
     */
    private String nowVersion;
    private String newVersion;
    private String content;
    private String downloadUrl;
    private boolean cancelable;
    private boolean debug;
    private Dialog dialog;
    /**
     * It stays null until setUpdateListener; a cancel or a failed download before then throws
     * NullPointerException.
     */
    private OnUpdateListener listener;

    public static class Builder {
        /**
         * A Builder fills one instance, and build() returns that same object, so calling build
         * twice gives the same dialog.
         */
        private final UpdateDialog updateDialog = new UpdateDialog();

        public Builder setNowVersion(String nowVersion) {
            updateDialog.nowVersion = nowVersion;
            return this;
        }

        public Builder setNewVersion(String newVersion) {
            updateDialog.newVersion = newVersion;
            return this;
        }

        public Builder setContent(String content) {
            updateDialog.content = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            updateDialog.cancelable = cancelable;
            return this;
        }

        /**
         * true logs the download's failures.
         */
        public Builder setDebug(boolean debug) {
            updateDialog.debug = debug;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            updateDialog.downloadUrl = downloadUrl;
            return this;
        }

        public UpdateDialog build() {
            return updateDialog;
        }
    }

    public void showUpdateDialog(final Activity activity) {
        // Each call creates a new Dialog and replaces the field, so dismissUpdateDialog closes
        // only the latest one.
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.update_dialog);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.ud_nowVersion)).setText("当前版本：" + nowVersion);
        ((TextView) dialog.findViewById(R.id.ud_newVersion)).setText("最新版本：" + newVersion);
        ((TextView) dialog.findViewById(R.id.ud_content)).setText(content);
        TextView ud_close = dialog.findViewById(R.id.ud_close);
        ud_close.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        ud_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() is used so that the cancel listener below runs
                // and reports onClose().
                dialog.cancel();
            }
        });
        // The listener is read when the event fires: the caller sets it after showing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onClose();
            }
        });
        final TextView ud_update = dialog.findViewById(R.id.ud_update);
        ud_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops a second tap from starting another thread that would write
                // to the same file.
                ud_update.setEnabled(false);
                ud_update.setText("正在下载…");
                download(activity, ud_update);
            }
        });
        dialog.show();
    }

    private void download(final Activity activity, final TextView ud_update) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name is fixed, so each download overwrites the previous file.
                File file = new File(activity.getCacheDir(), "update.apk");
                // Try-with-resources closes both streams on success and on failure; a null or
                // malformed downloadUrl fails here as an exception.
                try (InputStream in = new URL(downloadUrl).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at the end of the stream and otherwise the count of bytes
                    // read, so only the first n bytes of the 8192-byte buffer are written.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    if (debug) {
                        Log.e("UpdateDialog", "下载失败：" + e);
                    }
                    // This runs on the worker thread, so a listener that touches views must post
                    // to the main thread; the button is left disabled with the downloading text.
                    listener.onUpdateError();
                    return;
                }
                // The authority must match a FileProvider declared in the manifest whose paths
                // cover the cache directory; otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(activity, "com.ixbevia.app.fileprovider", file);
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The read grant lets the installer open the content URI, which it could not read
                // otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Views and startActivity are touched only on the UI thread, so the install step
                // is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The button comes back, so a cancelled install can be started again.
                        ud_update.setEnabled(true);
                        ud_update.setText("立即更新");
                        activity.startActivity(intent);
                    }
                });
            }
        }).start();
    }

    public void setUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Safe from any thread: Dialog.dismiss posts itself to the dialog's thread.
     */
    public void dismissUpdateDialog() {
        // dialog is null until showUpdateDialog has run, so calling this first throws
        // NullPointerException.
        dialog.dismiss();
    }

    public interface OnUpdateListener {
        void onUpdateError();

        void onClose();
    }
}
