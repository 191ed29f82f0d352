/*
 * Turns an image file into a ReplayPicture by recording the decoded bitmap, stretched to the page
 * size, into a Picture. The bitmap is handed on with the picture so its pixels can be freed later.
 */
package com.seltatec.android.replay2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;

/** Plays a stored slide image (a file) back into a Picture of the page's size. */
public final class ReplayParser {

    private ReplayParser() {
    }

    /** The picture of the image file at path drawn into width x height; null when it can't be read. */
    public static ReplayPicture parse(String path, int width, int height) {
        // decodeFile returns null when the file is missing or not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(width, height);
        // A null source rectangle takes the whole bitmap, which is stretched to fill width x
        // height without keeping its aspect ratio.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
        picture.endRecording();
        return new ReplayPicture(picture, bitmap);
    }
}
