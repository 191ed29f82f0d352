/*
 * Each cell is an ImageView whose bitmap is drawn once per position and kept in the grid's image
 * cache. The grid's selected name decides which cell gets the highlight background.
 */
package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The table styles as small pictures of a 5 x 4 table: the header row filled in the style's
 * colour, the grid lines drawn or not, and the selected style highlighted.
 */
class TableStyleGridViewAdapter extends BaseAdapter {
    private static final int[] ACCENTS = {0xFF000000, 0xFF4F81BD, 0xFFC0504D, 0xFF9BBB59, 0xFF8064A2, 0xFF4BACC6};

    final TableStyleGridView gridView;
    final Context context;
    final ArrayList names;

    TableStyleGridViewAdapter(TableStyleGridView gridView, Context context, ArrayList names) {
        this.gridView = gridView;
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when it is an ImageView, so only the bitmap and the background
        // change.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new AbsListView.LayoutParams(gridView.IMAGEVIEW_WIDTH, gridView.IMAGEVIEW_HEIGHT));
        Bitmap bitmap = (Bitmap) gridView.mImgs.get(position);
        // The cache is keyed by position, not by name, so each position is drawn only the first
        // time it shows.
        if (bitmap == null) {
            bitmap = draw((String) names.get(position));
            gridView.mImgs.put(position, bitmap);
        }
        image.setImageBitmap(bitmap);
        image.setBackgroundColor(names.get(position).equals(gridView.mSelectedTableStyleName) ? 0xFFBBF1FF : Color.TRANSPARENT);
        return image;
    }

    private Bitmap draw(String name) {
        Bitmap bitmap = Bitmap.createBitmap(gridView.mItemWidth, gridView.mItemHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Only a name ending in a space and a digit from 1 to 5 picks ACCENTS at that digit. A
        // name ending in " 3" gives index 3, and any other name gives index 0.
        int accent = name.endsWith(" 1") || name.endsWith(" 2") || name.endsWith(" 3") || name.endsWith(" 4") || name.endsWith(" 5")
                ? ACCENTS[name.charAt(name.length() - 1) - '0'] : ACCENTS[0];
        // The picture is split into 5 columns and 4 rows; for example, 100 by 80 gives cells of 20
        // by 20.
        float cellW = gridView.mItemWidth / 5f;
        float cellH = gridView.mItemHeight / 4f;
        Paint paint = new Paint();
        // The two plain styles get no filled header row.
        if (!name.equals("No Grid") && !name.equals("Table Grid")) {
            paint.setColor(accent);
            canvas.drawRect(0, 0, gridView.mItemWidth, cellH, paint);
        }
        // No Grid stays plain white. Table Grid draws its lines in black, and every other style
        // draws them in its accent.
        if (!name.equals("No Grid")) {
            paint.setColor(name.equals("Table Grid") ? Color.BLACK : accent);
            paint.setStyle(Paint.Style.STROKE);
            // Draws six vertical and five horizontal lines, with the outer ones on the picture's
            // edges.
            for (int i = 0; i <= 5; i++) {
                canvas.drawLine(i * cellW, 0, i * cellW, gridView.mItemHeight, paint);
            }
            for (int i = 0; i <= 4; i++) {
                canvas.drawLine(0, i * cellH, gridView.mItemWidth, i * cellH, paint);
            }
        }
        return bitmap;
    }
}
