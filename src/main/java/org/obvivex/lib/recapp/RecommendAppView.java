/*
 * Inflates a layout with an image area, a loading text, a download button and a close button. It
 * sizes the image area to a square of the screen width and forwards button taps to an
 * OnAppClickListener. bind fills the view from a RecommendAppInfo: the description replaces the
 * loading text. If there is an image URL the image loads into the image view, and the loading text
 * is hidden when loading ends; without one, the ad area is collapsed and hidden. Taps made before
 * setOnClickListener(OnAppClickListener) is called are ignored.
 */
package org.obvivex.lib.recapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.obvivex.lib.net.onlineImag.OnlineImageLoader;
import org.obvivex.lib.net.onlineImag.view.NetImageView;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.resource.R;

public class RecommendAppView extends FrameLayout {

	private RecommendAppInfo appInfo;
	private RelativeLayout adLayout;
	private View imageAdLayout;
	private NetImageView adImage;
	
	private View baseLayout;
	private View closeButton;
	
	private Context context;

	TextView loadingText;


	public RecommendAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_recommend_app,
				this, true);
		setBackgroundColor(android.graphics.Color.TRANSPARENT);
		adLayout = (RelativeLayout) findViewById(R.id.layout_ad);
		imageAdLayout = findViewById(R.id.layout_imgad);
		baseLayout = findViewById(R.id.layout_base);


		adImage = (NetImageView) findViewById(R.id.img_ad);
		// The image area becomes screenWidth by screenWidth+1 px, so a 1080 px screen gives
		// 1080x1081. The params are changed in place and take effect through the requestLayout at
		// the end.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageAdLayout
				.getLayoutParams();
		if (lp != null) {
			lp.width = ScreenInfoUtil.screenWidth(getContext());
			lp.height = ScreenInfoUtil.screenWidth(getContext()) + 1;
		}

		lp = (RelativeLayout.LayoutParams) baseLayout
				.getLayoutParams();
		// The base layout adds 80 dp under the square; if 80 dp converts to 240 px, a 1080 px
		// screen gives a height of 1080+1+240 = 1321 px.
		if (lp != null) {
			lp.width = ScreenInfoUtil.screenWidth(getContext());
			lp.height = ScreenInfoUtil.screenWidth(getContext()) + 1
					+ ScreenInfoUtil.dip2px(getContext(), 80);
		}

		appInfo = new RecommendAppInfo();

		
		ImageView imageDownload = (ImageView) findViewById(R.id.imageDownload);
		imageDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDownloadClick();
				}
			}
		});

		
		closeButton = findViewById(R.id.imageClose);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCloseClick();
				}
			}
		});

		loadingText = (TextView)findViewById(R.id.tx_loading);
		
		requestLayout();

	}

	public interface OnAppClickListener {
		public void onDownloadClick();

		public void onCloseClick();
	}

	OnAppClickListener listener;

	public void bind(RecommendAppInfo info) {
		String iconUrl = info.getIconUrl();

		if (info.getDesc() != null) {
			loadingText.setText(info.getDesc());
		}

		// No image URL: the ad area is given zero height and hidden, so only the text and buttons
		// take space.
		if (info.getImageUrl() == null) {
			// no image;
			RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) this.adLayout
					.getLayoutParams();
			lparam.height = 0;
			this.adLayout.setVisibility(View.INVISIBLE);
			this.adImage.setVisibility(View.INVISIBLE);

		} else {
			Log.v("rec_app_url", info.getImageUrl());
			// Both outcomes hide the loading text, so it shows only while the download is pending.
			adImage.loadImageFromUrl(info.getImageUrl(),new OnlineImageLoader.OnImageLoadListener() {
				
				@Override
				public void onImageLoaded(Bitmap bitmap) {
					loadingText.setVisibility(INVISIBLE);		
				}
				
				@Override
				public void onImageLoadFailed(Exception exception) {
					loadingText.setVisibility(INVISIBLE);
				}
			});

		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

	}

	/**
	 * An overload of View.setOnClickListener that takes a different type; calling the View version
	 * does not set this listener.
	 */
	public void setOnClickListener(OnAppClickListener listener1) {
		this.listener = listener1;

	}


}
