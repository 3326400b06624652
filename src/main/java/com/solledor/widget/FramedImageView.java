/*
 * Draws an image with a two-pixel frame inside its padding and, when emblem is set, draws that
 * drawable on top in an emblem_size square at the bottom right corner. load fetches a bitmap from
 * a URL on a background thread and shows it only if it decodes.
 */
package com.solledor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.solledor.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An image in a frame, with an optional emblem in its bottom right corner.
 */
public class FramedImageView extends ImageView {

	/** The emblem's drawable, 0 for none. */
	public int emblem;
	public int emblem_size;
	Paint frame = new Paint();

	public FramedImageView(Context c) {
		super(c);
		// Two pixels of padding keep the image clear of the two-pixel frame stroke.
		setPadding(2, 2, 2, 2);
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(2);
		frame.setColor(0xffdddddd);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on the path, so a rectangle inset by 1 puts the 2-pixel stroke
		// from 0 to 2 on each edge.
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, frame);
		if (emblem != 0) {
			Drawable d = getResources().getDrawable(emblem);
			// emblem_size starts at 0, so an emblem set without a size gets empty bounds.
			d.setBounds(getWidth() - emblem_size, getHeight() - emblem_size, getWidth(), getHeight());
			d.draw(canvas);
		}
	}

	/**
	 * Fetches the image off the main thread and shows it.
	 */
	public void load(final String url) {
		new AsyncTask<Void, Void, Bitmap>() {
			protected Bitmap doInBackground(Void... args) {
				try (InputStream in = new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				}
				catch (IOException e) {
					Log.w(e);
					return null;
				}
			}
			protected void onPostExecute(Bitmap bitmap) {
				// A failed download or undecodable data leaves the current image in place.
				if (bitmap != null)
					setImageBitmap(bitmap);
			}
		}.execute();
	}
}
