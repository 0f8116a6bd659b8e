/*
 * Shows a blocking progress dialog and downloads the PDF to a fixed cache path on a new thread.
 * Back on the main thread it closes the dialog, then either opens the file in an external viewer
 * through a FileProvider Uri or shows a toast.
 */
package com.fennevex.app.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fennevex.R;

import java.io.File;

public class PDFTools {
    private static final String PDF_MIME_TYPE = "application/pdf";

    /**
     * Downloads the PDF into the app's cache off the main thread, then hands it to a PDF viewer.
     * Each download replaces the previous file.
     */
    public static void showPDFUrl(final Context context, final String pdfUrl) {
        final CustomProgressBar progressBar = new CustomProgressBar(context);
        progressBar.showHideProgressBar(true, context.getString(R.string.pdf_show_local_progress_content));
        // Bound to the main looper because the dialog and the toasts must be touched on the UI
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File dir = new File(context.getCacheDir(), "pdf");
            dir.mkdirs();
            final File file = new File(dir, "report.pdf");
            // Deleting first keeps an earlier report from passing the length check after a failed
            // download.
            file.delete();
            FileDownloader.downloadFile(pdfUrl, file);
            handler.post(() -> {
                progressBar.showHideProgressBar(false, "");
                // FileDownloader reports no failure, so an absent or empty file means it failed.
                if (file.length() > 0) {
                    openPDF(context, file);
                } else {
                    Toast.makeText(context, "Unable to download the PDF", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    private static void openPDF(Context context, File file) {
        // The authority must match a FileProvider declared for this package whose paths cover the
        // cache pdf directory; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, PDF_MIME_TYPE);
        // Lets the viewer read the content Uri without any storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }
}
