package com.fennevex.app.utilities;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    /**
     * 1024 × 1024 bytes, used as the copy buffer size.
     */
    private static final int  MEGABYTE = 1048576;

    /**
     * The download is written to outputFile. This does network I/O, so it must not run on
     * the Android main thread. Failures are printed and a partly written file is deleted, so the
     * caller finds no file.
     */
    public static void downloadFile(String fileUrl, File outputFile){
        try {
            Log.i("Reports Downloader","print 1");
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            urlConnection.getContentLength();

            Log.i("Reports Downloader","print 2");

            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;
            // read returns -1 at end of stream, which ends the loop.
            while((bufferLength = inputStream.read(buffer))>0 ){
                fileOutputStream.write(buffer, 0, bufferLength);

            }

            Log.i("Reports Downloader","print 3");
            fileOutputStream.close();
            inputStream.close();
            urlConnection.disconnect();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            outputFile.delete();
        }
    }

}
