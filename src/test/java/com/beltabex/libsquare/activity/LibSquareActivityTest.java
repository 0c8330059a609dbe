package com.beltabex.libsquare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.photoart.squareart.collagemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.sysphotoselector.PhotoSelectorTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibSquareActivityTest {

	/** The example host, started as a host starts the editor: a picture under "SelectPicturePath". */
	private static SquareHostActivity open(int width, int height, int color) throws Exception {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareHostActivity.class)
				.putExtra("SelectPicturePath", Uri.fromFile(file));
		SquareHostActivity activity = Robolectric.buildActivity(SquareHostActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs the main looper until the loads and effects done on other threads have come back. */
	private static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(30);
		}
	}

	private static void click(SquareHostActivity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void pick(SquareHostActivity activity, int listId, int position) throws InterruptedException {
		WBHorizontalListView list = (WBHorizontalListView) activity.findViewById(listId);
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	private static void assertColor(int expected, int actual) {
		assertEquals(Color.red(expected), Color.red(actual), 8);
		assertEquals(Color.green(expected), Color.green(actual), 8);
		assertEquals(Color.blue(expected), Color.blue(actual), 8);
	}

	@Test
	public void aPhotoTappedInTheSinglePickerOpensTheEditorOnIt() throws Exception {
		Uri picture = PhotoSelectorTest.insertPicture("DCIM/Camera", "a.jpg");
		SquarePhotoSelectorActivity picker = Robolectric.buildActivity(SquarePhotoSelectorActivity.class).setup().get();
		PhotoSelectorTest.tap(PhotoSelectorTest.openAlbum(picker, 0), 0);

		Intent started = shadowOf(picker).getNextStartedActivity();
		assertTrue(picker.isFinishing());
		assertEquals(LibSquareActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(picture, started.getParcelableExtra("SelectPicturePath"));
		LibSquareActivity editor = Robolectric.buildActivity(LibSquareActivity.class, started).setup().get();
		idle();
		assertEquals(8, ((ImageViewTouchBase) editor.findViewById(R.id.img_pic)).getImageBitmap().getWidth());
	}

	@Test
	public void gradientFilterAndTextReachTheSavedSquare() throws Exception {
		SquareHostActivity activity = open(400, 200, Color.RED);

		// The canvas bar opens with the picture; its gradient item shows the gradients.
		click(activity, R.id.item_gradient);
		pick(activity, R.id.horizontalGradientListView, 0);
		click(activity, R.id.ly_filter);
		pick(activity, R.id.horizontalListView2, 1);
		click(activity, R.id.libsquare_bottom_label);
		((TextView) activity.findViewById(R.id.text_edit_text)).setText("WWWW");
		click(activity, R.id.text_edit_done);
		click(activity, R.id.ly_share);

		Bitmap square = activity.square;
		assertEquals(960, square.getWidth());
		assertEquals(960, square.getHeight());
		// The wide picture fills the middle band; the first gradient runs left to right above it.
		assertColor(activity.getResources().getColor(R.color.com_bg_gradient_1_1), square.getPixel(1, 100));
		assertColor(activity.getResources().getColor(R.color.com_bg_gradient_1_2), square.getPixel(958, 100));
		// The "Mono" filter turned the red picture grey.
		int grey = square.getPixel(40, 300);
		assertEquals(Color.red(grey), Color.green(grey), 2);
		assertEquals(Color.green(grey), Color.blue(grey), 2);
		assertTrue(Color.red(grey) < 200);
		// The text sits in the middle of the picture.
		int textPixels = 0;
		for (int x = 200; x < 760; x++)
			if (Math.abs(Color.red(square.getPixel(x, 480)) - Color.red(grey)) > 40)
				textPixels++;
		assertTrue(textPixels > 20);
	}

	@Test
	public void gradientHueSliderWorksRightAfterAGradientIsPicked() throws Exception {
		SquareHostActivity activity = open(400, 200, Color.RED);
		click(activity, R.id.item_gradient);
		pick(activity, R.id.horizontalGradientListView, 0);
		// The slider already stood at its middle: the first move the user makes must count.
		((SeekBar) activity.findViewById(R.id.seekbar_gradient)).setProgress(360);
		click(activity, R.id.ly_share);

		int left = activity.getResources().getColor(R.color.com_bg_gradient_1_1);
		int turned = activity.square.getPixel(1, 100);
		assertTrue(Math.abs(Color.red(left) - Color.red(turned)) + Math.abs(Color.green(left) - Color.green(turned))
				+ Math.abs(Color.blue(left) - Color.blue(turned)) > 60);
	}

	@Test
	public void eyedropperPicksTheColourUnderTheTouchWhileThePictureIsLocked() throws Exception {
		SquareHostActivity activity = open(400, 200, Color.BLUE);
		click(activity, R.id.item_straw);
		ImageView picture = (ImageView) activity.findViewById(R.id.img_pic);
		Matrix before = new Matrix(picture.getImageMatrix());
		int[] at = new int[2];
		picture.getLocationInWindow(at);
		float x = at[0] + picture.getWidth() / 2f, y = at[1] + picture.getHeight() / 2f;
		View window = activity.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x + 100, y + 40, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x + 100, y + 40, 0));
		idle();
		click(activity, R.id.ly_share);

		assertColor(Color.BLUE, activity.square.getPixel(1, 100));
		assertEquals(before, picture.getImageMatrix());
	}

	@Test
	public void backClosesTheOpenBarAndThenLeaves() throws Exception {
		SquareHostActivity activity = open(400, 200, Color.RED);
		ViewGroup bars = (ViewGroup) activity.findViewById(R.id.toolbar);
		assertEquals(1, bars.getChildCount());

		back(activity);
		assertEquals(0, bars.getChildCount());
		assertFalse(activity.isFinishing());

		back(activity);
		assertTrue(activity.isFinishing());
	}

	private static void back(SquareHostActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
