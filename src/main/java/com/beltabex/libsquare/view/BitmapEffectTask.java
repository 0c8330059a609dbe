/*
 * Runs a picture through up to three optional effects on a background thread, in a fixed order: a
 * filter on the source, a sticker on the filter's output, then a border frame that the picture so
 * far is drawn into. applyEffects builds a task, stores its inputs with setup and starts process.
 * The worker writes each stage into the shared result field and recycles intermediate bitmaps it
 * made, never the source. The finished bitmap, or the source if an exception is thrown, reaches
 * the callback through a Handler made with the task, so the task must be built on a thread with a
 * Looper, and the callback runs there.
 */
package com.beltabex.libsquare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;

import com.beltabex.libsquare.SquareHolder;
import com.beltabex.libsquare.manager.res.border.BorderFactory;
import com.beltabex.libsquare.manager.res.border.BorderRes;
import com.beltabex.libsquare.manager.res.border.BorderResult;

import org.obvivex.imagefilter.FilterHelper;
import org.obvivex.imagefilter.StickerHelper;
import org.obvivex.imagefilter.res.FilterRes;
import org.obvivex.imagefilter.res.StickerRes;
import org.obvivex.lib.filter.BitmapCallback;
import org.obvivex.lib.resource.WBRes;

public class BitmapEffectTask {
	
	private Context context;
	private Paint paint;
	/**
	 * The input picture. Every stage sizes from it, and it is never recycled here.
	 */
	private Bitmap source;
	private WBRes filterRes;
	private WBRes stickerRes;
	private WBRes borderRes;
	/**
	 * Written stage by stage on the worker thread and read by the posted runnable. It is the
	 * source itself when no effect applies or the source is null.
	 */
	Bitmap result = null;
	
	private BitmapCallback callback;


	/**
	 * Bound to the Looper of the thread that constructs the task, which is where the callback is
	 * delivered.
	 */
	private final Handler handler = new Handler();
	
	public void setup(final Context context,  Bitmap source, WBRes filterRes, WBRes stickerRes, WBRes borderRes,  BitmapCallback callback) {
		this.context = context;
		this.source = source;
		this.filterRes = filterRes;
		this.stickerRes = stickerRes;
		this.borderRes = borderRes;
		this.callback = callback;
		
		paint = new Paint();
		paint.setAntiAlias(true);
	    // DST_ATOP keeps the border's own pixels over the picture where both are drawn, and takes
	    // the picture's alpha there. Only the border stage uses this paint.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
	}
	
	public static void applyEffects(final Context context,  Bitmap source, WBRes filterRes, WBRes stickerRes, WBRes borderRes, BitmapCallback callback) {
		BitmapEffectTask task = new BitmapEffectTask();
		task.setup(context, source,filterRes, stickerRes, borderRes, callback);
		task.process();
	}
	
	public void process() {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					result = source;
					
					if(source != null){
						if(filterRes != null){
							FilterRes filterRes1 = (FilterRes)filterRes;					
				            // The filter starts from the untouched source.
				            result = FilterHelper.applyFilter(context, source, filterRes1.getFilterType());

						}
						
						if(stickerRes != null){
							StickerRes stickerRes1 = (StickerRes)stickerRes;
							Bitmap resultNew = StickerHelper.apply(context, result, stickerRes1.getStickerType());
							// Frees the filtered bitmap once the sticker made a new one. This is
							// skipped when there was no filter, so result is still the source, or
							// when the helper returned its input.
							if(result != source && result != resultNew)
								result.recycle();
							result = resultNew;
						}
						
						if(borderRes != null){
							BorderRes borderRes1 = (BorderRes)borderRes;
							// b00 selects no border, so the picture from the earlier stages is
							// passed on unchanged.
							if(!"b00".equals(borderRes1.getBorderName())){
								BorderResult border = BorderFactory.createBorder(context, source.getWidth(), source.getHeight(), borderRes1,  SquareHolder.getInstance().getColorFilter().getColor());
								int l = border.getLeftWidth();
								int r = border.getRightWidth();
								int t = border.getTopWidth();
								int b = border.getBottomWidth();
								
								// The picture is squeezed into the border's inner area. For
								// example, a 1000x1000 source with 50px on every side gives the
								// rectangle 50,50 to 950,950.
								Rect newRc = new Rect(l, t, source.getWidth() - r , source.getHeight() - b);
								
					                Bitmap resultNew = border.getBitmap();
					                // Only a border wider than the source is resized, to exactly
					                // the source's size. One that is not wider is used as it is.
					                if(resultNew.getWidth() > source.getWidth()){
					                	Bitmap scaled = Bitmap.createScaledBitmap(resultNew, source.getWidth(), source.getHeight(), false);
					                	resultNew.recycle();
					                	resultNew = scaled;
					                }
					                
					                
									Canvas canvas = new Canvas(resultNew);
									
									canvas.drawBitmap(result, null, newRc, paint);
									
									// Freed after drawing, because the canvas has already copied
									// its pixels into the border bitmap.
									if(result != source)
										result.recycle();
									
									result = resultNew;
							}
						}
					}
					
					
					 handler.post(new Runnable() {
						  @Override
						  public void run() {
							if (callback != null) {
								callback.onBitmapReady(result);
							}
						  }
						});
				} catch (Exception e) {
				
					// On failure the untouched source is passed back, through the handler as well.
					handler.post(new Runnable() {
						  @Override
						  public void run() {
							if (callback != null) {
								callback.onBitmapReady(source);
							}
						  }
						});
				}
			}
		}).start();		
	}

}
