/*
 * Fetches one image URL on a background thread, decodes it into a Bitmap and notifies the
 * registered ICLGetPhoto listeners when it completes. The listener list is read in onPostExecute,
 * so any listener registered by then receives the result. A null bitmap, from an I/O error or
 * undecodable data, is reported as a failure.
 */
package com.prirerio.android.sdk.imagehandler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CLDownloadTask extends AsyncTask<String, Void, Bitmap> {

    public Bitmap bmp;
    public String imageUrl;
    public List<ICLGetPhoto> listeners = new ArrayList<>();

    public CLDownloadTask() {
    }

    public void registerListener(ICLGetPhoto listener) {
        this.listeners.add(listener);
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Bitmap doInBackground(String... params) {
        // Only the first URL is used; any further params are ignored.
        imageUrl = params[0];

        try {
            URL url = new URL(imageUrl);
            try (InputStream is = url.openConnection().getInputStream()) {
                // decodeStream returns null for data it cannot decode, so a non-image reply takes
                // the same failure path as an IOException, including a malformed URL.
                bmp = BitmapFactory.decodeStream(is);
            }

        } catch (IOException e) {
            // image could not be loaded
            bmp = null;
        }

        return bmp;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {

        // One response is built and shared by all listeners, so a listener that changes it affects
        // those notified after it.
        CLDownloadImageResponse response = new CLDownloadImageResponse();
        response.setPhoto(bitmap);
        //fire the event
        if (bitmap != null) {
            for (ICLGetPhoto listener : listeners) {
                response.setMessage("Download success.");
                listener.onDownloaded(response);
            }
        } else {
            for (ICLGetPhoto listener : listeners) {
                response.setMessage("Download failed.");
                listener.onDownloadFailed(response);
            }
        }
    }

    @Override
    public void onProgressUpdate(Void... values) {

        for (ICLGetPhoto listener : listeners) {
            listener.onDownloading(values);
        }
    }

}
