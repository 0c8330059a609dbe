/*
 * Sticker resource that decodes its own image and icon when they are stored in a cache file or as
 * assets, and defers to WBImageRes otherwise. Cache files are decoded at full size in ARGB_8888.
 * Asset icons go through loadAssetBitmap at half size in RGB_565.
 */
package com.beltabex.collageart.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.obvivex.lib.resource.WBImageRes;

public class StickerBitmapRes extends WBImageRes
{
	/**
	 * Returns null for a null path, and also for any exception while opening or decoding, after
	 * printing the stack trace. inSampleSize shrinks each side by that factor, so 2 turns a
	 * 200x200 asset into a 100x100 bitmap.
	 */
	public static Bitmap loadAssetBitmap(Context context, String filePath, int sampleSize)
	{
		if (filePath == null) 
			return null;
		Bitmap ret = null;
		try
		{
			InputStream inputstream = context.getResources().getAssets().open(filePath);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inSampleSize = sampleSize;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			ret = BitmapFactory.decodeStream(inputstream, null, opts);
			inputstream.close();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Decodes a file path with full alpha. An IOException, such as a missing file, is printed and
	 * gives null.
	 */
	private Bitmap loadFileBitmap(Context context, String filePath, int sampleSize)
	{
		Bitmap ret = null;
		try
		{
			InputStream inputstream = new FileInputStream(filePath);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sampleSize;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			ret = BitmapFactory.decodeStream(inputstream, null, opts);
			inputstream.close();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public Bitmap getImageBitmap()
	{
		// With imageType null there is no bitmap. CACHE decodes getImageFileName() from file at full size, and any other
		// location goes to the superclass.
		if (imageType == null)
		{
			return null;
		}
		if (imageType == LocationType.CACHE)
		{
			return loadFileBitmap(context, getImageFileName(), 1);
		}
		return super.getImageBitmap();
	}

	@Override
	public void getImageBitmap(Context context, OnImageLoadListener listener)
	{
		Bitmap bmp;

		// With imageType null the listener's onImageLoadFailed() is called, then no branch matches and the method returns.
		if (imageType == null)
		{
			if (listener != null) listener.onImageLoadFailed();
		}

		// RES and ASSERT take the same route: the image file name is read as an asset through
		// BitmapUtil. With no listener, nothing is decoded.
		if (imageType == LocationType.RES)
		{
			if (listener == null) return;
			bmp = org.obvivex.lib.bitmap.BitmapUtil.loadAssetBitmap(getResources(), imageFileName);
		}
		else if (imageType == LocationType.ASSERT)
		{
			if (listener == null) return;
			bmp = org.obvivex.lib.bitmap.BitmapUtil.loadAssetBitmap(getResources(), imageFileName);
		}
		else if (imageType == LocationType.CACHE)
		{
			// A cache image is decoded before the listener check, so the file is read even when no
			// listener will receive it.
			bmp = loadFileBitmap(context, getImageFileName(), 1);
			if (listener == null) return;
		}
		else
		{
			return;
		}
		listener.onImageLoadFinish(bmp);
	}

	@Override
	public Bitmap getIconBitmap()
	{
		if (getIconFileName() == null)
		{
			return null;
		}
		if (getIconType() == LocationType.CACHE)
		{
			return loadFileBitmap(context, getIconFileName(), 1);
		}
		if (getIconType() == LocationType.ASSERT)
		{
			return loadAssetBitmap(context, getIconFileName(), 2);
		}
		return super.getIconBitmap();
	}
}
