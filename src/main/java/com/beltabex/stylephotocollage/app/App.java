/*
 * Sets up app-wide state once at startup: a static application context, a memory tier, a default
 * auto-save setting and shared typefaces. The static getters return null or false until onCreate
 * has run.
 */
package com.beltabex.stylephotocollage.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import java.util.LinkedList;
import java.util.List;

import org.obvivex.instatextview.resource.manager.FontManager;
import org.obvivex.instatextview.textview.InstaTextView;
import org.obvivex.lib.util.PreferencesUtil;

public class App extends Application {
	static Context appContext;
	public static Context getAppContext(){
		return appContext;
	}
	
	int memoryClass;
	public static Typeface typeface;
	
	static boolean lowMemory;
	static boolean highMemory;
	static boolean midMemory;
	
	public static boolean isLowMemory() {
		return lowMemory;
	}
	public static boolean isHighMemory() {
		return highMemory;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
		appContext = getApplicationContext();
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		memoryClass = am.getMemoryClass();
		
		int memoryThreshold = am.getMemoryClass();
		
		// The tiers split the memory class in megabytes: 32 or less is low, 64 or more is high,
		// and a value such as 48 is mid only.
		lowMemory = memoryThreshold <= 32;
		highMemory  = am.getMemoryClass() >=64; 
		
		midMemory = am.getMemoryClass() > 32&&am.getMemoryClass() < 64;
		
		String saveTag=PreferencesUtil.get(getAppContext(), "Setting", "AutoSave");
		
		// The setting is written only when it is missing or empty, so a stored user choice
		// survives restarts.
		if(saveTag==null||saveTag.length()<=0){
			PreferencesUtil.save(getAppContext(), "Setting", "AutoSave", "ON");
		}

		// Load the typefaces and share them with the text views
		List<Typeface> tfList = new LinkedList<Typeface>();
		FontManager fm = new FontManager(this);
		int fontCount = fm.getCount();
		for (int i = 0; i < fontCount; i++) {
			tfList.add(fm.getRes(i).getTypeface(getApplicationContext()));
		}
		// Every text view shares this list, in FontManager order, built once at startup.
		InstaTextView.setTfList(tfList);
		// This asset font is separate from the FontManager list and is shared through the static
		// field.
		typeface = Typeface.createFromAsset(getAssets(), "ui/home/MavenProLight-200.otf");
	}

}
