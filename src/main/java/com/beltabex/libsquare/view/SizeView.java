/*
 * Shows one picture in a zoomable touch image view over a background image view, with a sticker
 * canvas and a pointer view inflated from the same layout. The original picture is kept in
 * picBitmap. Filter, sticker and border resources are run over it by BitmapEffectTask, and the
 * result is kept in effectBitmap. After that, the callback may also show a black shadow or a
 * version with faded edges. The flags shadowed, mosaicApplied and effectReady record which derived
 * image is on screen, and the effect callback and renderToBitmap read them to rebuild it. A
 * picture must be set before effects can run, since applyCurrentEffects otherwise only reports
 * completion.
 */
package com.beltabex.libsquare.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beltabex.libsquare.ResourceIds;
import com.beltabex.libsquare.filter.ColorFilterUtils;
import com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import org.obvivex.lib.filter.BitmapCallback;
import org.obvivex.lib.filter.EffectCallback;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.sticker.drawonview.StickerCanvasView;
import org.obvivex.lib.widget.straw.StrawWidget;
import org.obvivex.lib.widget.size.SizeController;
import org.obvivex.lib.widget.pointer.TouchPointView;

public class SizeView extends RelativeLayout implements StrawWidget.StrawListener, SizeController {
	private ImageViewTouch picView;
	public  Drawable backgroundDrawable;
	public int backgroundColor = Color.WHITE;
	protected Context context;
	private WBRes filterRes;
	private WBRes borderRes;
	private WBRes stickerRes;
	private int shadowRadius = 0;
	private boolean shadowed = false;
	/**
	 * The original picture. This view recycles it when it is replaced or cleared, so callers hand
	 * over ownership.
	 */
	private Bitmap picBitmap;
	/**
	 * Latest output of the effect task. It can be the very same object as picBitmap when no effect
	 * changed the picture, which is why the recycling code compares the two.
	 */
	public Bitmap effectBitmap;
	/**
	 * True while faded edges are shown. The effect callback then redoes the fade on the new effect
	 * picture, and renderToBitmap draws the faded version.
	 */
	private boolean mosaicApplied = false;
	private ImageView backgroundView;
	/**
	 * Set once an effect pass has delivered a bitmap for the current picture, and cleared when the
	 * picture is replaced.
	 */
	private boolean effectReady = false;
	private SizeChangeListener sizeChangedListener;
	/**
	 * Hue passed to ColorFilterUtils.createHueFilter for the background.
	 */
	private float hueValue =   0.00f;
	AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
	/**
	 * Width in pixels of each faded edge band that fadeEdges draws.
	 */
	private int mosaicIntensity = 0;
	
	private TouchPointView pointerView;
	private Boolean strawEnabled = false;
	private StrawWidget strawWidget = null;
	
	
	
	StickerCanvasView stickerView;
	

    
    // fades the picture's edges to transparent over mosaicIntensity pixels
    private Bitmap fadeEdges (Bitmap inputBitmap) {
    	if(inputBitmap == null)
    		return  inputBitmap;
    	if(inputBitmap.isRecycled())
    		return  inputBitmap;
        Bitmap output = null;		
		// Allocation falls back to half and then a quarter of each side, for example 2000x1500,
		// then 1000x750, then 500x375. The last attempt has no catch, so its failure leaves the
		// method.
		try {
			output = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Config.ARGB_8888);
		} catch (Exception | OutOfMemoryError e) {
			try {
				output = Bitmap.createBitmap(inputBitmap.getWidth()/2,inputBitmap.getHeight()/2, Config.ARGB_8888);
			} catch (Exception | OutOfMemoryError e2) {
				output = Bitmap.createBitmap(inputBitmap.getWidth()/4,inputBitmap.getHeight()/4, Config.ARGB_8888);
			}
			
		}
        
        Canvas c = new Canvas(output);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The output may be smaller than the input, when memory ran short; the picture fills it.
        Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());

        // The white fill comes first so that transparent parts of the input end up white, not
        // clear, before the edges are faded.
        c.drawRect(rect, paint);
        c.drawBitmap(inputBitmap, null, rect, paint);

        Paint paintE = new Paint();
        // The band width is used as it is, not scaled, so on a reduced output the same intensity
        // fades a larger share of the picture.
        int pixelsH = mosaicIntensity;
        int pixelsW = mosaicIntensity;
        int left = 0;
        int top = 0;
        int right = output.getWidth();
        int bottom = output.getHeight();
        paintE.setShader(new LinearGradient(left, top, left + pixelsW, top, 0x00FFFFFF, Color.WHITE, TileMode.CLAMP));
        // DST_IN multiplies the pixels' alpha by the gradient's alpha, so the left band runs from
        // clear at the edge to unchanged pixelsW inward. The four bands overlap at the corners,
        // where both fades apply.
        paintE.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        c.drawRect(left, top, left + pixelsW, bottom, paintE);
        paintE.setShader(new LinearGradient(right - pixelsW, top, right, top, Color.WHITE , 0x00FFFFFF, TileMode.CLAMP));
        c.drawRect(right - pixelsW, top, right, bottom, paintE);
        paintE.setShader(new LinearGradient(left, top, left, top + pixelsH, 0x00FFFFFF, Color.WHITE, TileMode.CLAMP));
        c.drawRect(left, top, right, top + pixelsH, paintE);
        paintE.setShader(new LinearGradient(left, bottom - pixelsH, left, bottom, Color.WHITE, 0x00FFFFFF, TileMode.CLAMP));
        c.drawRect(left, bottom - pixelsH, right, bottom, paintE);

        // Return the output
        return output;
    }


    /**
     * Returns a new bitmap with the picture inset by size on every side, over a color-filled
     * rectangle that casts a shadow of radius size. The input is not recycled, and it is returned
     * unchanged when it is null or recycled or size is not positive.
     */
    public static Bitmap addShadow(Bitmap bm, int color, int size) {
    	if(bm == null)
    		return bm;
    	if(bm.isRecycled())
    		return bm;
    	if(size <= 0)
    		return bm;
    	
    	
    	int shadowSize = size;
        int width = bm.getWidth();
        int height = bm.getHeight();
        Bitmap mask;
        Canvas c;
        Paint paint;
        Rect rect;
        Rect rect2;
        // the longer side keeps its length, the other one is scaled so the picture plus shadow keeps its ratio
        if (height > width) {
        	int shadowBoth = shadowSize * 2;
        	// For example, with height 1000, width 800 and size 20, 1000*840/1040 rounds to 808.
        	// The mask is then 808x1000 and the picture goes into 20,20 to 788,980, a 768x960 area
        	// that keeps the 4:5 ratio.
        	int newWidth = (int) (height / ((float) (height + shadowBoth) / (width + shadowBoth)) + 0.5f);
        	mask = Bitmap.createBitmap(newWidth, height, Config.ARGB_8888);
        	c = new Canvas(mask);
        	paint  = new Paint();
        	paint.setColor(color);		
        	paint.setShadowLayer(size, 0, 0, color);		
        	rect  = new Rect(shadowSize, shadowSize,  newWidth - shadowSize,  height - shadowSize);
        	rect2 = new Rect(rect);
        } else {
        	int shadowBoth = shadowSize * 2;
        	// A square picture also lands here, and then newHeight equals width.
        	int newHeight = (int) (width * ((float) (height + shadowBoth) / (shadowBoth + width)) + 0.5f);
        	mask = Bitmap.createBitmap(width, newHeight, Config.ARGB_8888);
        	c = new Canvas(mask);
        	paint  = new Paint();
        	paint.setColor(color);		
        	paint.setShadowLayer(size, 0, 0, color);		
        	rect  = new Rect(shadowSize, shadowSize,  width - shadowSize,  newHeight - shadowSize);
        	rect2 = new Rect(rect);
        }
		// The filled rectangle carries the shadow layer so the glow spreads into the margin around
		// it. The layer is then cleared so the picture drawn over the rectangle gets no shadow of
		// its own.
		c.drawRect(rect2, paint);	
		paint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

		c.drawBitmap(bm, null, rect, paint);
        
        
        return mask;
    }
    
    

	public SizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		initViews();
	}

	public SizeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.context = context;
		initViews();
	}

	public SizeView(Context context) {
		super(context);
		
		this.context = context;
		initViews();
	}
	


	
	/**
	 * delete effect resource, such as bitmaps
	 */
	public void clearResources() {

		filterRes = null;
		borderRes = null;
		stickerRes = null;
		
		// The image view lets go of the bitmap before it is recycled, so it never draws a recycled
		// one. When effectBitmap is the same object as picBitmap, it is already recycled by then
		// and the second check skips it.
		picView.setImageBitmap(null);
		if(picBitmap != null && picBitmap.isRecycled() == false){
			picBitmap.recycle();
			picBitmap = null;
		}
		if(effectBitmap != null && effectBitmap.isRecycled() == false){			
			effectBitmap.recycle();
			effectBitmap = null;
		}		
		effectReady = false;
		
	}
	

	
	public void zoomBy(float value){
		picView.zoomBy(value);
	}
	
	public void reset() {
		clearResources();
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setBackgroundCompat(ImageView view, Drawable d) {
		view.setBackground(d);
	}
	
    /**
     * Only a BitmapDrawable's bitmap is recycled. Callers must detach the drawable from any view
     * first, as onColorPicked does.
     */
    public void recycleDrawable(Drawable d)
    {
        if( d instanceof BitmapDrawable )
        {
            Bitmap b = ((BitmapDrawable)d).getBitmap();
            if( b != null && b.isRecycled() != true )
            {

					b.recycle();

            }
        }
    }	
	
	public void refreshImage(){
	     Bitmap b = picView.getImageBitmap();
	     picView.setImageBitmap(b);		
	}
	
	
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout must provide img_bg, img_pic, img_pointer and img_facial with the types cast
		// below, or the lookups here fail.
		int layoutId = ResourceIds.Layout.square_view_size;
		
		inflater.inflate(layoutId, this, true);
		
		backgroundView = (ImageView) findViewById(ResourceIds.Id.img_bg);
		picView = (ImageViewTouch) findViewById(ResourceIds.Id.img_pic);
		picView.setDisplayType(DisplayType.FIT_TO_SCREEN);
		pointerView = (TouchPointView) findViewById(ResourceIds.Id.img_pointer); 
		backgroundDrawable = new ColorDrawable(Color.WHITE);
		
		
		
		// Fade-in used by setSquareBackground. Fill-after keeps the view fully opaque once it
		// ends.
		fadeAnimation.setDuration(800);
		fadeAnimation.setFillAfter(true);
		fadeAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {				
			}
		});;
		

		
		
		stickerView = (StickerCanvasView)findViewById(ResourceIds.Id.img_facial);
		stickerView.initCanvas();
		stickerView.showCanvas();
		
	}

	


	
	public float getSizeScale(){
		return picView.getScale();
	}

	/**
	 * A null resource is ignored, so a filter can only be dropped through clearResources or
	 * setPictureImageBitmapWithEffect. Clearing shadowed lets the effect callback add the shadow
	 * again.
	 */
	public void setFilterResource(final WBRes res, final EffectCallback callback){	
		if(res == null)
			return;
		
		
		this.filterRes = res;
		shadowed = false;
		applyCurrentEffects( callback);
		
	}
	
	public void setBorderResource(final WBRes res, final EffectCallback callback){
		if(res == null)
			return;
		
		
		// Unlike a new filter, a new border also drops the faded edges, so the callback does not
		// redo them.
		this.borderRes = res;
		shadowed = false;
		mosaicApplied = false;
		applyCurrentEffects(callback);
	}
	
	/**
	 * Runs the stored filter, sticker and border over the original picture. With no live picture
	 * it reports completion at once.
	 */
	private void applyCurrentEffects( final EffectCallback callback){
		if(this.picBitmap == null || this.picBitmap.isRecycled() == true ){
			if(callback != null)
				callback.onFinished();
			
			return;
		}
		
		// The callback arrives through the task's Handler, on the Looper of the thread that calls
		// this method.
		BitmapEffectTask.applyEffects(context, this.picBitmap, filterRes, stickerRes, borderRes, new BitmapCallback(){

			@Override
			public void onBitmapReady(Bitmap bitmap) {
				
				effectReady = true;								
				// The view drops the old effect picture before it is recycled, and it is only
				// recycled when it is not the original.
				picView.setImageBitmapWithStatKeep(null);
				if(effectBitmap != null && effectBitmap.isRecycled() == false &&  effectBitmap != picBitmap)
					effectBitmap.recycle();
				effectBitmap = bitmap;
				picView.setImageBitmapWithStatKeep(effectBitmap);
				
				if(shadowRadius > 0 &&  shadowed == false){
					if(effectBitmap != null && effectBitmap.isRecycled() == false){
						// The shadowed copy is only shown. effectBitmap stays unshadowed so later
						// passes start from it.
						Bitmap shadowBitmap = addShadow(effectBitmap, Color.BLACK, shadowRadius);
						picView.setImageBitmapWithStatKeep(shadowBitmap);
					}
					else if(picBitmap != null && picBitmap.isRecycled() == false){
						picView.setImageBitmapWithStatKeep(effectBitmap);
					}
					
					shadowed = true;
				}else if(shadowRadius < 1){
					shadowed = false;
				}
				
				// Reapplying the fade also clears shadowed, so faded edges replace the shadow.
				if(mosaicApplied){
					setMosaicIntensity(mosaicIntensity);
				}
				
				if(callback != null)
					callback.onFinished();
			}

			
		} 
		);
		
	}
	
	private void setBackgroundTop(Drawable d){
		// use the compatibility method
		if (Build.VERSION.SDK_INT < 16) {
			backgroundView.setBackgroundDrawable(d);
		} else {
			setBackgroundCompat(backgroundView, d);
		}
	}
	
	/**
	 * Each call restarts the fade-in on the background view.
	 */
	public void setSquareBackground(Drawable resourceDrawable) {
		this.backgroundDrawable = resourceDrawable;
		setBackgroundTop(this.backgroundDrawable);
		backgroundView.startAnimation(fadeAnimation);
	}
	
	
	@Override
	public void onColorPicked(int backgroundColor, boolean includeMesh){
		// Kept for setPictureImageBitmap, which paints this color behind a new picture.
		this.backgroundColor = backgroundColor;
		// With includeMesh the color fades in as a new background. Otherwise a bitmap background
		// is first detached and then its bitmap recycled, and the color is set without animation.
		if(includeMesh)
			setSquareBackground(new ColorDrawable(backgroundColor));
		else{
			if(backgroundDrawable instanceof BitmapDrawable){
				this.setBackgroundTop(null);
				recycleDrawable(backgroundDrawable);
				
			}
			
			backgroundDrawable = new ColorDrawable(backgroundColor);
			this.setBackgroundTop(backgroundDrawable);
		}
			
	}
	


	@Override
	public void setTouchLocked(Boolean lock){
		picView.setLockTouch(lock);
	}
	

    /**
     * Takes a new picture but keeps the border. Filter and sticker are dropped, the old picture
     * and effect picture are recycled, and only the border is reapplied, when one is set.
     */
    public void setPictureImageBitmapWithEffect(Bitmap bitmap){		
		if(bitmap == null || bitmap.isRecycled() == true)
			return;
		
		this.filterRes = null;
		stickerRes = null;
		
		picView.setImageBitmap(null);
		if(picBitmap != null && picBitmap.isRecycled() == false){
			picBitmap.recycle();
			picBitmap = null;
		}
		
		if(effectBitmap != null && effectBitmap.isRecycled() == false){
			effectBitmap.recycle();
			effectBitmap = null;
		}		
		effectReady = false;
		
		this.picBitmap = bitmap;
		picView.setImageBitmap(this.picBitmap);
		
		if(borderRes != null){
			shadowed = false;
			mosaicApplied = false;
			applyCurrentEffects(null);
		}
    }
    
    public void setPictureImageBitmap(Bitmap bitmap) {
    	if(bitmap != null && bitmap.isRecycled() == false){
    		// reset drops every effect resource, border included, and no effect pass is started,
    		// so the picture shows unprocessed over the stored background color.
    		reset();
    		this.picBitmap = bitmap;
    		picView.setImageBitmap(this.picBitmap);
    		backgroundView.setBackgroundColor(backgroundColor);    		
    		
    	}
    }
    
    public void setShadowed(boolean shadow){
    	this.shadowed = shadow;
    }
    
    public void setPicScale(float scale){
    	picView.zoomTo(scale);    	
    }
    
    public void setHueValue(float value){
    	this.hueValue = value;
    }
    
    
	public void updateColorFilter(){
		// The hue filter goes on the background drawable when there is one, otherwise on the image
		// view's own content.
		if(this.backgroundView != null && this.backgroundView.getBackground() != null){
			backgroundView.getBackground().setColorFilter(ColorFilterUtils.createHueFilter(hueValue));
		}
		else{
			backgroundView.setColorFilter(ColorFilterUtils.createHueFilter(hueValue));
		}
		backgroundView.invalidate();			
		
	}
    

    
    public void setDefaultBackground()
	{
		if(backgroundDrawable == null){
			backgroundDrawable = new ColorDrawable(Color.WHITE);
		}
		// Bounds span the whole view; before layout, width and height are both 0.
		backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
		setSquareBackground(backgroundDrawable);
	}
    
    public void setShadow(int value){
    	
    	this.shadowRadius = value;
    	// Only a positive call while shadowed is false builds the shadow here. While shadowed is
    	// true, or with a value below 1, shadowed is cleared and the effect picture is rebuilt
    	// instead; its callback adds the shadow again for a positive radius.
    	if(value > 0 &&  shadowed == false){
			Bitmap shadowBitmap ;
			// The shadow is built from the effect picture when it is live, otherwise from the
			// original. It replaces any faded-edge view, hence mosaicApplied is cleared.
			if(effectBitmap != null && effectBitmap.isRecycled() == false){
				shadowBitmap = addShadow(effectBitmap, Color.BLACK, shadowRadius);
				picView.setImageBitmapWithStatKeep(null);
				picView.setImageBitmapWithStatKeep(shadowBitmap);
			}
			else if(picBitmap != null && picBitmap.isRecycled() == false){
				shadowBitmap = addShadow(picBitmap, Color.BLACK, shadowRadius);
				
				picView.setImageBitmapWithStatKeep(null);
				picView.setImageBitmapWithStatKeep(shadowBitmap);
				
			}
			mosaicApplied = false;
			shadowed = true;
		}else{
			shadowed = false;
			applyCurrentEffects(null);
		}
    	
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)  
    private void animateBackgroundColor(int toColor){


    	int colorFrom = backgroundColor;
    	int colorTo = toColor;
    	// The animator calls setBackgroundColor(int) on backgroundView each frame. It starts from
    	// the backgroundColor field, which only onColorPicked updates, not from the last
    	// animated color.
    	ValueAnimator colorAnimation = ObjectAnimator.ofInt(backgroundView, "backgroundColor", colorFrom, colorTo);
    	colorAnimation.setDuration(800);
    	colorAnimation.setEvaluator(new ArgbEvaluator());
    	colorAnimation.start();
    }
    
    public void setBackgroundTopColor(int color){
    	// Below API 11 there is no property animation, so the color is set at once.
    	if(Build.VERSION.SDK_INT < 11)
    		backgroundView.setBackgroundColor(color);
    	else
    		animateBackgroundColor(color);
    }   
    
    
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	// Example, if dip2px gives 3px per dp: on a 1920px screen topHagrid is 1920 - 450 = 1470.
    	// With h at 1100, the margin of 370 exceeds 270, so margin1 = 270 - 185 = 85 and the top
    	// margin shrinks by 85.
    	int topHagrid = org.obvivex.lib.util.ScreenInfoUtil.screenHeight(getContext())
    			- org.obvivex.lib.util.ScreenInfoUtil.dip2px(getContext(), 150.0f);
        int margin = topHagrid - h;
        if (margin > org.obvivex.lib.util.ScreenInfoUtil.dip2px(getContext(), 90.0f))
        {
            int margin1 = org.obvivex.lib.util.ScreenInfoUtil.dip2px(getContext(), 90.0f)
                    - margin / 2;
            // margin1 is positive only while the margin is under 180dp, since it is 90dp minus
            // half the margin.
            if (margin1 > 0)
            {
                // The parent's layout params must be FrameLayout ones. The listener then gets the
                // new top margin in place of oldh.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
                params.topMargin -= margin1;
                oldh = params.topMargin;
            }
        }    	
    	
        if (this.sizeChangedListener != null)
            this.sizeChangedListener.onChanged(w, h, oldw, oldh);
    }    
   
    
    /**
     * Draws the background stretched to a square of targetWidth on each side, then the picture
     * through the image view's matrix scaled by targetWidth over the view's width. For example,
     * 1080 over a 720px view scales by 1.5.
     */
    public Bitmap renderToBitmap(int targetWidth) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		int frameWidth = targetWidth;
		
		Bitmap backgroundBitmap = Bitmap.createBitmap(frameWidth,  
				frameWidth, Bitmap.Config.ARGB_8888);  
		
		
		Canvas cacheCanvas = new Canvas(backgroundBitmap);

	
		// draw background
		cacheCanvas.drawColor(Color.WHITE);
		paint.setColorFilter(ColorFilterUtils.createHueFilter(hueValue));
		
		Rect rect = null;
		if(backgroundDrawable != null){
			// The drawable's bounds are saved here and restored at the end, since the on-screen
			// background shares this drawable.
			rect = backgroundDrawable.copyBounds();
			backgroundDrawable.setBounds(0, 0, frameWidth, frameWidth);
			backgroundDrawable.draw(cacheCanvas);

		}
		// paint is reset before anything is drawn with it, so the picture is drawn with
		// antialiasing only.
		paint.reset();
		paint.setAntiAlias(true);
		
		// draw picture		
		Matrix m = new Matrix();
		m.set(picView.getImageViewMatrix());        
        
		Bitmap alphaMaskBitmap = null;
		if(shadowed){
			Bitmap shadowSource = effectBitmap;
			if( effectBitmap == null || effectBitmap.isRecycled() == true)
				shadowSource = this.picBitmap;
			
			alphaMaskBitmap = addShadow(shadowSource, Color.BLACK, shadowRadius);
			
		}
		try {
			// When the fade is on, it replaces any shadow built above. If fadeEdges throws, the
			// exception is dropped and the earlier value stands.
			if(mosaicApplied){
				Bitmap bm = effectBitmap;
				if( effectBitmap == null || effectBitmap.isRecycled() == true)
					bm = this.picBitmap;
				
				alphaMaskBitmap = fadeEdges(bm);
			}
		} catch (Exception e) {
			
		}
		

        
		// With neither a shadow nor a fade, the effect picture is drawn, or the original when no
		// effect picture is live.
		if(alphaMaskBitmap == null || alphaMaskBitmap.isRecycled() == true){
			if(effectBitmap != null && effectBitmap.isRecycled() == false)
				alphaMaskBitmap = effectBitmap;
			else if(this.picBitmap != null && this.picBitmap.isRecycled() == false)
				alphaMaskBitmap = this.picBitmap;
		}
		
		if(alphaMaskBitmap != null && alphaMaskBitmap.isRecycled() == false){
			
			float scale = (float)frameWidth/(float)picView.getWidth();
			
			m.postScale(scale, scale);
			
			cacheCanvas.drawBitmap(alphaMaskBitmap, m, paint);
			// m is a copy made with set, so the image view's own matrix is not changed by these
			// scales.
			m.postScale(1/scale, 1/scale);
		}
		
		// recover rect
		if(backgroundDrawable != null){
			backgroundDrawable.setBounds(rect);
		}
		
		return backgroundBitmap;
		
    }
    
    /**
     * Snapshot, at the view's size, of only the effect picture or the original, drawn through the
     * image view's matrix with antialiasing and bitmap filtering turned on. With no live picture
     * the blank bitmap is returned.
     */
    public Bitmap captureBitmap() {
		Bitmap backgroundBitmap = Bitmap.createBitmap(getWidth(),  
				getHeight(), Bitmap.Config.ARGB_8888);  
		
		Canvas cacheCanvas = new Canvas(backgroundBitmap);

		// draw picture		
		Matrix m = new Matrix();
		m.set(picView.getImageViewMatrix());
		
		cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        
		Bitmap alphaMaskBitmap = null;
		
		if(effectBitmap != null && effectBitmap.isRecycled() == false)
			alphaMaskBitmap = effectBitmap;
		else if(this.picBitmap != null && this.picBitmap.isRecycled() == false)
			alphaMaskBitmap = this.picBitmap;
		else
			return backgroundBitmap;
			
		cacheCanvas.drawBitmap(alphaMaskBitmap, m, null);			
		
		return backgroundBitmap;
		
    }
    
    public void toggleDisplayType(){      
        if(this.picView != null){
            // Any type other than FILL_TO_SCREEN switches to FILL_TO_SCREEN.
            boolean regularSize = picView.getDisplayType() == DisplayType.FILL_TO_SCREEN;
            picView.setDisplayType(regularSize ? DisplayType.FIT_TO_SCREEN: DisplayType.FILL_TO_SCREEN);
            picView.resetDisplay();
        }
    }    
    
    public DisplayType getDisplayType() {
        
        return picView != null ? picView.getDisplayType() : DisplayType.FIT_TO_SCREEN;
    }
    
    public SizeChangeListener getSizeChanged(){
    	return this.sizeChangedListener;
    }
    
    public void setMosaic(int mosaicIntensity, boolean horizontal){
    	this.mosaicIntensity = mosaicIntensity;
		// Fades the original picture, not the effect picture, so filter, sticker and border are
		// not seen until the next effect pass redoes the fade over them.
		Bitmap alphaMaskBitmap = fadeEdges(this.picBitmap);		
		picView.setImageBitmap(null);
		picView.setImageBitmap(alphaMaskBitmap);
    	mosaicApplied = true;
    	shadowed = false;
    }

    public void setMosaicIntensity(int value){
    	this.mosaicIntensity = value;
		Bitmap bm = effectBitmap;
		// Before the first effect pass on this picture finishes there is no effect bitmap, so the
		// original is faded.
		if( effectReady == false)
			bm = this.picBitmap;
		Bitmap alphaMaskBitmap = fadeEdges(bm);
		
		picView.setImageBitmapWithStatKeep(null);
		picView.setImageBitmapWithStatKeep(alphaMaskBitmap);
    	mosaicApplied = true;
    	shadowed = false;
    }
    
    public void setRotateDegree(float degree) {
        if (this.picView != null)
        	this.picView.setImageRotation(degree);
    }
    
    public void setScale(float scale) {
        if (this.picView != null)
        	this.picView.zoomTo(scale);
    }       
    
    public void setSizeChanged(SizeChangeListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }
    
    public void setStrawable(Boolean strawable){
    	// Returns early when nothing changes. The widget is made on first use, with this view as
    	// both of its listeners.
    	if(strawEnabled == strawable){
    		return;
    	}
    	
		this.strawEnabled = strawable;
		if(strawWidget == null){
			strawWidget = new StrawWidget(context, pointerView);
			strawWidget.setListeners(this, this);
		}
		if(strawable){
			// Enabling hands the widget a fresh snapshot from captureBitmap.
			Bitmap bitmap = captureBitmap();
			if(bitmap != null)
				strawWidget.setBitmap(bitmap);
			else
				strawable = false;
		}
				
		strawWidget.setStrawEnabled(strawable);
	}
    
    public void setSizeReversal(float magnification)
    {
        this.picView.mirror(magnification);
    }   
    
    public void setSizeRotation(float degrees)
    {
        this.picView.rotateBy(degrees);
    }
    
    public void setSizeRotationEnable(boolean enable)
    {
        this.picView.setRotateEnabled(enable);
    }
    
    public void setSizeScaleEnable(boolean enable){
    	this.picView.setScaleEnabled(enable);
    }
    
    /**
     * Notified from onSizeChanged, where oldh may carry the adjusted top margin instead of the old
     * height.
     */
    public interface SizeChangeListener {

        public void onChanged(int w, int h, int oldw, int oldh);
    }


	public StickerCanvasView getStickerCanvasView() {
		return stickerView;
	}
}
