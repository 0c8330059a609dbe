package org.obvivex.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import org.obvivex.lib.bitmap.BitmapUtil;
import org.obvivex.lib.photo.PhotoItem;
import org.obvivex.lib.photo.PhotoTaskQueue;
import org.obvivex.lib.sysphotoselector.R;

/**
 * A square cell showing one photo's thumbnail (imgView), decoded on PhotoTaskQueue, with a mark
 * (imgSelectView) for chosen photos.
 */
public class PhotoItemView extends FrameLayout {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView imgView;
    private PhotoItem photo;
    private int thumbSize;
    private GridView gridView;

    public PhotoItemView(Context context) {
        this(context, null);
    }

    public PhotoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.photo_item_view, this, true);
        imgView = (ImageView) findViewById(R.id.imgView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    /** Shows the photo with its longer side decoded to width; height is not used. */
    public void setPhoto(PhotoItem photo, int width, int height) {
        this.photo = photo;
        this.thumbSize = width;
        clearImage();
        resumeLoad();
    }

    public void clearImage() {
        imgView.setImageDrawable(null);
    }

    /** Drops the thumbnails still waiting to be decoded. */
    public void pauseLoad() {
        PhotoTaskQueue.clear();
    }

    /** Decodes this cell's thumbnail again. */
    public void resumeLoad() {
        final PhotoItem item = photo;
        final int size = thumbSize;
        if (item.isCameraItem()) return;
        final Context context = getContext();
        PhotoTaskQueue.add(() -> {
            final Bitmap bitmap = BitmapUtil.loadBitmap(context, item.getUri(), size);
            mainHandler.post(() -> {
                if (item == photo) imgView.setImageBitmap(bitmap);
            });
        });
    }
}
