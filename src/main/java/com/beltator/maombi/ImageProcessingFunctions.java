/*
 * Turns the bytes of a file path or a URL into a Bitmap no larger than needed. Both entry points
 * read the whole source through readBytes; decodeSampledBitmap then measures the picture and
 * decodes it at a power-of-two reduction. Read failures, including a malformed URL or a missing
 * file, end in null.
 */
package com.beltator.maombi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Decodes pictures from a file or a URL, sampled down to about the requested size; null when the
 * picture can't be had.
 */
public class ImageProcessingFunctions {

    public Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        try {
            return decodeSampledBitmap(readBytes(new FileInputStream(path)), reqWidth, reqHeight);
        } catch (IOException e) {
            return null;
        }
    }

    public Bitmap decodeSampledBitmapFromStream(String url, int reqWidth, int reqHeight) {
        try {
            return decodeSampledBitmap(readBytes(new URL(url).openStream()), reqWidth, reqHeight);
        } catch (IOException e) {
            return null;
        }
    }

    Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Halves while the result stays larger than the requested size, e.g. 1200 px for 300 gives 2.
        options.inSampleSize = 1;
        // Both sides must stay above the request, so the shorter side limits the reduction: 4000
        // by 1000 for 300 by 300 stops at 2.
        while(options.outWidth / (options.inSampleSize * 2) > reqWidth && options.outHeight / (options.inSampleSize * 2) > reqHeight){
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // Reads 8 KB at a time until the end of the stream, then closes the input.
        while((count = in.read(buffer)) != -1){
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toByteArray();
    }
}
