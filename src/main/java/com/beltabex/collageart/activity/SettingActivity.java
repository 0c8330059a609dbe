/*
 * Settings screen: an icon toggles the auto-save preference, and rows open the rating dialog, an
 * Instagram profile link and a feedback sender. The preference is stored as the string "ON" or
 * "OFF" under "Setting"/"AutoSave". The static getMaxImageSize picks an image size limit from the
 * application's memory flags.
 */
package com.beltabex.collageart.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;

import com.beltabex.collageart.Application.CollageArtApplication;
import com.photoart.squareart.collagemaker.R;
import com.umeng.analytics.MobclickAgent;

import org.obvivex.lib.share.ShareUtil;

public class SettingActivity extends org.obvivex.lib.activity.BaseActivity {
	

	TableRow	rateRow;
    TableRow	followRow;
    TableRow	aboutRow;
    TableRow	feedbackRow;
    

	
	ImageView	autoSaveImage;
	
	org.obvivex.lib.feedback.FeedbackHelper feedbackHelper;

	/**
	 * lowMemory is checked first, so if both flags are set the result is 612; mediumMemory alone
	 * gives 960, and neither flag gives 1280.
	 */
	public static int getMaxImageSize() {

        if (CollageArtApplication.lowMemory) {
            return 612;
        } else if(CollageArtApplication.mediumMemory)
            return 960;
        else {
            return 1280;
        }
    }
	

	public void initViews() {
		FrameLayout layout = (FrameLayout) findViewById(R.id.top_home);
        layout.setOnClickListener(new SettingFinishListener());
        
        
        autoSaveImage = (ImageView) findViewById(R.id.imgAutoSave);
        
        // The on icon is shown only when the stored value is exactly "ON"; any other stored value
        // shows the off icon.
        if(org.obvivex.lib.util.PreferencesUtil.get(CollageArtApplication.getAppContext(), "Setting", "AutoSave").compareTo("ON")==0)
        {
        	autoSaveImage.setImageBitmap(null);
	    	Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.setting_home_on);
	    	autoSaveImage.setImageBitmap(bmp);
        }
        else
        {
        	autoSaveImage.setImageBitmap(null);
	    	Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.setting_home_off);
	    	autoSaveImage.setImageBitmap(bmp);
        }
        
        
        autoSaveImage.setOnClickListener(new View.OnClickListener()
        {
    		@Override
    		public void onClick(View arg0) {
    			
				// The toggle reads the stored value, not the icon: "OFF" switches to on, and any
				// other value, including "ON", switches to off. The new state is saved right after
				// the icon changes.
				String lastSetting = org.obvivex.lib.util.PreferencesUtil.get(CollageArtApplication.getAppContext(), "Setting", "AutoSave");
				
				Boolean autoSave = false ;
				
				if(lastSetting.equals("OFF"))
				{
					autoSaveImage.setImageBitmap(null);
					Bitmap m = BitmapFactory.decodeResource(getResources(),R.drawable.setting_home_on);
					autoSaveImage.setImageBitmap(m);
					
					autoSave = true;
				}	
				else
				{
					autoSaveImage.setImageBitmap(null);
					Bitmap n = BitmapFactory.decodeResource(getResources(),R.drawable.setting_home_off);
					autoSaveImage.setImageBitmap(n);
					
					autoSave = false;
				}
				
				org.obvivex.lib.util.PreferencesUtil.save(CollageArtApplication.getAppContext(), "Setting", "AutoSave", autoSave ? "ON" : "OFF");
				
    		}
    	});
        

        
        rateRow = (TableRow) findViewById(R.id.more_rate);
        rateRow.setOnClickListener(new View.OnClickListener()
        {
    		@Override
    		public void onClick(View arg0) {
    			
    			org.obvivex.lib.rate.dialog.RateDialog rateDialog= new org.obvivex.lib.rate.dialog.RateDialog(SettingActivity.this);
    			rateDialog.setMessage(SettingActivity.this.getString(R.string.rate_msg));
    			rateDialog.setOkText(SettingActivity.this.getString(R.string.rate_ok));
    			rateDialog.setDismissText(SettingActivity.this.getString(R.string.rate_dismiss));
    			rateDialog.setTitle(SettingActivity.this.getString(R.string.rate_title));
				rateDialog.show();
				
    		}
    	});
        
        followRow = (TableRow) findViewById(R.id.more_follow);
        followRow.setOnClickListener(new View.OnClickListener()
        {
    		@Override
    		public void onClick(View arg0) {
    			// With the Instagram app installed, setPackage opens the profile there; if that
    			// launch throws, the same link opens in any handler. Without the app, the link
    			// opens without a package restriction.
    			if(ShareUtil.isInstagramInstalled(SettingActivity.this)){
    				try {
    					  // get the Instagram app if possible
    					      Intent likeIng = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/_u/example_account"));
    					      likeIng.setPackage("com.instagram.android");
    					      SettingActivity.this.startActivity(likeIng);
    					} catch (Exception e) {
    					// no Instagram app revert to browser
    					      SettingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/example_account")));
    					}
    			}else{
    				SettingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/example_account")));
    			}
    		}
    	});
        
        aboutRow = (TableRow) findViewById(R.id.more_about);
        aboutRow.setOnClickListener(new View.OnClickListener()
        {
    		@Override
    		public void onClick(View arg0) {
    		}
    	});
        
        feedbackRow = (TableRow) findViewById(R.id.more_feedback);
        // feedbackHelper is assigned in onCreate after initViews, but this listener reads it only
        // on click, so it is set by then.
        feedbackRow.setOnClickListener(new View.OnClickListener()
        {
    		@Override
    		public void onClick(View arg0) {
    			feedbackHelper.sendFeedback();
    		}
    	});
    
	}
	
	class SettingFinishListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_temp);
        initViews();
        // Created after initViews; onResume calls prepare again each time the screen returns.
        feedbackHelper = new org.obvivex.lib.feedback.FeedbackHelper(this);
        feedbackHelper.prepare();
    }

    @Override
    protected void onPause() {
        super.onPause();
    	MobclickAgent.onPause(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		feedbackHelper.prepare();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
