/*
 * Pairs a step that reads a file into an image of type T with a step that shows that image on an
 * ImageView, so one loader can handle any image type; BITMAP is the built-in decoder for plain
 * Bitmaps.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Turns a downloaded file into an image of type T and puts it on a view.
 */
public interface ImageDecoder<T> {
    T decode(Context context, File file, int width, int height);

    void display(ImageView view, T image);

    ImageDecoder<Bitmap> BITMAP = new ImageDecoder<Bitmap>() {
        @Override
        public Bitmap decode(Context context, File file, int width, int height) {
            // BitmapFactory returns null when the file is not a decodable image, and display then
            // receives that null.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }

        @Override
        public void display(ImageView view, Bitmap image) {
            view.setImageBitmap(image);
        }
    };
}
