/*
 * Robolectric tests that drive the square editor through SquareHostActivity and check the pixels
 * of the finished square it copies into its square field. Each test writes a two-colour PNG into
 * the app cache and starts the host with its Uri under "SelectPicturePath". It then clicks bar
 * items and list entries by resource id, and reads the result back by pressing share. Every open,
 * click and pick ends with idle(), so work that comes back from other threads is on screen before
 * the next step or assertion. Colour checks allow a tolerance of 8 per channel.
 */
package com.beltabex.libsquare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltabex.libsquare.fx.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.beltabex.libsquare.view.SizeView;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Bitmap, Canvas and PNG encoding do real pixel work, which every
 * colour assertion depends on. The qualifiers fix the screen size, so the layouts measured below
 * come out the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibSquareActivityTest {

	/**
	 * Gives both halves the same colour, so the PNG is uniform. Each call rewrites the same
	 * picture.png in the cache.
	 */
	private static SquareHostActivity open(int width, int height, int color) throws Exception {
		return open(picture(width, height, color, color, "picture.png"));
	}

	/** The example host, started as a host starts the editor: a picture under "SelectPicturePath". */
	private static SquareHostActivity open(Uri picture) throws Exception {
		// The extra holds the Uri itself as a Parcelable, the same form the picker tests read back
		// with getParcelableExtra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareHostActivity.class)
				.putExtra("SelectPicturePath", picture);
		// setup() takes the activity through create, start, resume and visible. The picture load
		// it starts finishes later, so idle() runs before the activity is returned.
		SquareHostActivity activity = Robolectric.buildActivity(SquareHostActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** A picture file, its left half of one colour and its right half of another. */
	private static Uri picture(int width, int height, int left, int right, String name) throws Exception {
		// Pixels are row-major, so i % width is the column, and columns below width / 2 take left.
		// With width 400, columns 0..199 are left and 200..399 are right. An odd width gives its
		// middle column to the right half.
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = i % width < width / 2 ? left : right;
		Bitmap picture = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		// Written to the app's cache directory, so a later call with the same name replaces the
		// earlier file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the exact colours reach the editor; the quality argument 100 has no
		// effect for PNG.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	/** Runs the main looper until the loads and effects done on other threads have come back. */
	private static void idle() throws InterruptedException {
		// Ten rounds, each of one simulated second plus a real 30 ms sleep. The sleep gives
		// background threads wall-clock time to post their results, and the next idleFor runs what
		// they posted along with any delayed messages that fall due.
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
		// getChildAt counts visible children. The clicked view therefore matches the adapter
		// position only while the list shows its first item at the start.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	/** Share: the square the host received. */
	private static Bitmap saved(SquareHostActivity activity) throws InterruptedException {
		// Presses share again, so the square is rendered from the current state. If no new bitmap
		// reaches onPictureBitmap, the field still holds the copy from an earlier share.
		click(activity, R.id.ly_share);
		return activity.square;
	}

	private static void assertColor(int expected, int actual) {
		// Alpha is not compared, and each colour channel may be off by up to 8.
		assertEquals(Color.red(expected), Color.red(actual), 8);
		assertEquals(Color.green(expected), Color.green(actual), 8);
		assertEquals(Color.blue(expected), Color.blue(actual), 8);
	}

	/**
	 * The gallery photo is tapped in the first album. The picker must finish and start
	 * LibSquareActivity with that photo's Uri, and the editor built from the same intent must show
	 * a bitmap 8 pixels wide.
	 */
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
		// Entry 0 is the first gradient, whose two colours are checked at the square's left and
		// right edges.
		pick(activity, R.id.horizontalGradientListView, 0);
		click(activity, R.id.ly_filter);
		pick(activity, R.id.horizontalListView2, 1);
		// Opens the text panel. The text is typed and confirmed before share, so it is drawn into
		// the saved square.
		click(activity, R.id.libsquare_bottom_label);
		((TextView) activity.findViewById(R.id.text_edit_text)).setText("WWWW");
		click(activity, R.id.text_edit_done);
		click(activity, R.id.ly_share);

		Bitmap square = activity.square;
		// The square comes out 960 by 960. The 2:1 picture fitted to that width makes a 960x480
		// band from y 240 to 719. So y 100 lies in the background strip above the band, and y 300
		// and y 480 lie inside the picture.
		assertEquals(960, square.getWidth());
		assertEquals(960, square.getHeight());
		// The wide picture fills the middle band; the first gradient runs left to right above it.
		assertColor(activity.getResources().getColor(R.color.com_bg_gradient_1_1), square.getPixel(1, 100));
		assertColor(activity.getResources().getColor(R.color.com_bg_gradient_1_2), square.getPixel(958, 100));
		// The "Mono" filter turned the red picture grey.
		int grey = square.getPixel(40, 300);
		// Grey means all three channels agree within 2. Red below 200 rules out both the
		// unfiltered red and white.
		assertEquals(Color.red(grey), Color.green(grey), 2);
		assertEquals(Color.green(grey), Color.blue(grey), 2);
		assertTrue(Color.red(grey) < 200);
		// The text sits in the middle of the picture.
		int textPixels = 0;
		// Along the middle row y 480, this counts columns whose red differs from the filtered grey
		// by more than 40. More than 20 such columns show that the text was drawn over the
		// picture.
		for (int x = 200; x < 760; x++)
			if (Math.abs(Color.red(square.getPixel(x, 480)) - Color.red(grey)) > 40)
				textPixels++;
		assertTrue(textPixels > 20);
	}

	@Test
	public void aNewShadowRadiusKeepsTheShadowAndANewPictureShowsAfterAFilter() throws Exception {
		SquareHostActivity activity = open(400, 200, Color.RED);
		SizeView size = (SizeView) activity.findViewById(R.id.size);
		ImageViewTouchBase shown = (ImageViewTouchBase) activity.findViewById(R.id.img_pic);

		// The picture sits inset on its shadow, so the shown corner is not the picture's red.
		size.setShadow(15);
		idle();
		size.setShadow(25);
		idle();
		// Pixel (0, 0) of the shown bitmap would be red if the picture reached the corner. Any
		// other colour shows the inset and shadow are still there after the second radius.
		assertTrue(shown.getImageBitmap().getPixel(0, 0) != Color.RED);

		// After a filter, a new picture with its edges faded still shows.
		click(activity, R.id.ly_filter);
		pick(activity, R.id.horizontalListView2, 1);
		// A green 200x100 bitmap is handed straight to the view after a filter was chosen. With
		// the mosaic intensity then set to 10, its centre (100, 50) must still read green.
		Bitmap green = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		size.setPictureImageBitmap(green);
		size.setMosaicIntensity(10);
		assertColor(Color.GREEN, shown.getImageBitmap().getPixel(100, 50));
	}

	@Test
	public void editBarZoomsTurnsMirrorsAndGoesBackToTheOriginal() throws Exception {
		// A wide picture, red on the left and blue on the right, fills the square's middle band.
		SquareHostActivity activity = open(picture(400, 200, Color.RED, Color.BLUE, "halves.png"));
		// ly_edit opens the edit bar. Each later edit is checked by sharing again, because saved()
		// presses share.
		click(activity, R.id.ly_edit);
		click(activity, R.id.item_zoom);
		// Zoom enlarges the picture, so y 230, just above the fitted band's top at 240, falls on
		// its red left half. After narrow the same point shows the white background.
		assertColor(Color.RED, saved(activity).getPixel(100, 230));
		click(activity, R.id.item_narrow);
		assertColor(Color.WHITE, saved(activity).getPixel(100, 230));
		click(activity, R.id.item_mirrorH);
		// Mirroring horizontally swaps the halves, so x 100 in the middle row turns blue.
		assertColor(Color.BLUE, saved(activity).getPixel(100, 480));
		// Turned right, the picture stands upright with its (now blue) left side on top.
		click(activity, R.id.item_right90);
		Bitmap square = saved(activity);
		// Turned, the picture is 480 wide and 960 tall, centred from x 240 to 719. So (480, 100)
		// is inside it and (100, 480) is background.
		assertColor(Color.BLUE, square.getPixel(480, 100));
		assertColor(Color.WHITE, square.getPixel(100, 480));
		click(activity, R.id.item_mirrorV);
		// The vertical mirror swaps top and bottom, bringing the red half to the top.
		assertColor(Color.RED, saved(activity).getPixel(480, 100));
		// item_orignial drops every edit. The band returns with red on its left, and (480, 100) is
		// background again.
		click(activity, R.id.item_orignial);
		square = saved(activity);
		assertColor(Color.RED, square.getPixel(100, 480));
		assertColor(Color.WHITE, square.getPixel(480, 100));
	}

	@Test
	public void backdropBarGivesColoursTiledTexturesAndSwatches() throws Exception {
		SquareHostActivity activity = open(400, 200, Color.RED);
		click(activity, R.id.ly_bg);
		// Entry 1 of the backdrop list must paint the strip above the band black.
		pick(activity, R.id.horizontalListView1, 1);
		assertColor(Color.BLACK, saved(activity).getPixel(1, 100));

		// The first texture is tiled: its dark middle square comes round above the picture too.
		pick(activity, R.id.horizontalListView1, 3);
		Bitmap square = saved(activity);
		int light = 0, dark = 0;
		// Samples every fourth pixel of the strip above the band, stopping at y 236 to stay clear
		// of the red picture at 240. A green channel below 0x60 counts as dark. Some dark samples
		// but fewer than light ones show a repeating texture rather than a single colour.
		for (int y = 0; y < 236; y += 4)
			for (int x = 0; x < 960; x += 4)
				if (Color.green(square.getPixel(x, y)) < 0x60)
					dark++;
				else
					light++;
		assertTrue(dark > 0 && light > dark);

		// "Color" opens the swatches in place of the list.
		pick(activity, R.id.horizontalListView1, 2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.color_layout).getVisibility());
		// With the swatches shown, horizontalListView2 lists them, and swatch 0 is
		// libsquare_bg_fresh1.
		pick(activity, R.id.horizontalListView2, 0);
		assertColor(activity.getResources().getColor(R.color.libsquare_bg_fresh1), saved(activity).getPixel(1, 100));
	}

	@Test
	public void blurTappedAgainBlursAnotherPhotoAndFillAndResetFollow() throws Exception {
		SquareHostActivity activity = open(400, 200, Color.RED);
		// The first blur tap turns the background strip red, so it shows the blurred picture. The
		// second tap starts an ACTION_PICK, and the green picture returned from it becomes the
		// backdrop.
		click(activity, R.id.item_blur);
		assertColor(Color.RED, saved(activity).getPixel(1, 100));
		click(activity, R.id.item_blur);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(picture(100, 100, Color.GREEN, Color.GREEN, "other.png")));
		idle();
		assertColor(Color.GREEN, saved(activity).getPixel(1, 100));

		// Fill: the wide picture covers the whole square; fit again after a reset: white around it.
		click(activity, R.id.item_scaletype);
		assertColor(Color.RED, saved(activity).getPixel(1, 100));
		// Reset comes before the second scaletype tap. White at y 100 afterwards shows the picture
		// is fitted again and neither it nor the green backdrop fills the strip.
		click(activity, R.id.item_reset);
		click(activity, R.id.item_scaletype);
		assertColor(Color.WHITE, saved(activity).getPixel(1, 100));
	}

	@Test
	public void chosenStickersReachTheSquareUpToEight() throws Exception {
		SquareHostActivity activity = open(400, 200, Color.RED);
		Bitmap before = saved(activity);
		// Nine rounds, each reopening the sticker panel and tapping item i of its first page. The
		// ninth must be refused with the max_sticker_toast message.
		for (int i = 0; i < 9; i++) {
			click(activity, R.id.ly_sticker);
			// The pager id comes from the sticker library's own resource class, not from R.
			ViewPager pages = (ViewPager) activity.findViewById(com.obvivex.libsticker.ResourceIds.IdRes.view_pager);
			((GridView) pages.getChildAt(0)).performItemClick(null, i, i);
			idle();
		}
		assertEquals(activity.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());

		Bitmap after = saved(activity);
		// Compares every fourth pixel with the square saved before any sticker. More than 100
		// changed samples show the stickers were drawn into the output.
		int changed = 0;
		for (int y = 0; y < 960; y += 4)
			for (int x = 0; x < 960; x += 4)
				if (before.getPixel(x, y) != after.getPixel(x, y))
					changed++;
		assertTrue(changed > 100);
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
		// item_straw turns on the eyedropper. The drag that follows must pick a colour and leave
		// the picture where it is.
		click(activity, R.id.item_straw);
		ImageView picture = (ImageView) activity.findViewById(R.id.img_pic);
		// A copy is taken because getImageMatrix may hand back the view's own matrix object, which
		// would move along with the view.
		Matrix before = new Matrix(picture.getImageMatrix());
		int[] at = new int[2];
		picture.getLocationInWindow(at);
		// The drag starts at the centre of the picture in window coordinates and goes 100 right
		// and 40 down. It is sent to the decor view, so the normal touch dispatch decides which
		// view handles it.
		float x = at[0] + picture.getWidth() / 2f, y = at[1] + picture.getHeight() / 2f;
		View window = activity.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x + 100, y + 40, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x + 100, y + 40, 0));
		idle();
		click(activity, R.id.ly_share);

		// The blue picked from the picture fills the background strip. A matrix equal to its copy
		// shows the picture did not move.
		assertColor(Color.BLUE, activity.square.getPixel(1, 100));
		assertEquals(before, picture.getImageMatrix());
	}

	@Test
	public void backClosesTheOpenBarAndThenLeaves() throws Exception {
		SquareHostActivity activity = open(400, 200, Color.RED);
		ViewGroup bars = (ViewGroup) activity.findViewById(R.id.toolbar);
		// One bar is open after start. The first Back closes it without finishing. The second
		// reaches onBackPressedAction, which the host answers with finish().
		assertEquals(1, bars.getChildCount());

		back(activity);
		assertEquals(0, bars.getChildCount());
		assertFalse(activity.isFinishing());

		back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theWholeSquareShowsUnderTheTopBarAndADragMovesThePicture() throws Exception {
		// A tall picture fills the square's height: green on the left, yellow on the right.
		SquareHostActivity activity = open(picture(200, 400, Color.GREEN, Color.YELLOW, "tall.png"));
		View window = activity.getWindow().getDecorView();
		// The whole window is drawn into a bitmap so that the square's own pixels can be read at
		// their on-screen position.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		View square = activity.findViewById(R.id.size);
		int[] at = new int[2], bar = new int[2];
		square.getLocationInWindow(at);
		activity.findViewById(R.id.top_Bar).getLocationInWindow(bar);
		// The square's top edge must lie at or below the top bar's bottom edge.
		assertTrue(at[1] >= bar[1] + activity.findViewById(R.id.top_Bar).getHeight());
		int middle = at[0] + square.getWidth() / 2;
		// The 1:2 picture fitted to the square spans its full height. So the top row just left of
		// centre must be green and the bottom row just right of centre must be yellow, which shows
		// no part is hidden.
		assertColor(Color.GREEN, screen.getPixel(middle - 10, at[1] + 1));
		assertColor(Color.YELLOW, screen.getPixel(middle + 10, at[1] + square.getHeight() - 2));

		ImageView picture = (ImageView) activity.findViewById(R.id.img_pic);
		Matrix before = new Matrix(picture.getImageMatrix());
		float x = middle, y = at[1] + square.getHeight() / 2f;
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x + 100, y + 40, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x + 100, y + 40, 0));
		idle();
		// With no eyedropper on, the same drag must change the image matrix.
		assertFalse(before.equals(picture.getImageMatrix()));
	}

	@Test
	public void backWithTheTextPanelOpenClosesOnlyThePanel() throws Exception {
		SquareHostActivity activity = open(400, 200, Color.RED);
		click(activity, R.id.libsquare_bottom_label);
		View text = activity.findViewById(R.id.text_edit_text);
		assertTrue(text.isShown());
		back(activity);
		assertFalse(text.isShown());
		assertFalse(activity.isFinishing());
	}

	/**
	 * Down and up both go through dispatchKeyEvent, as a real key press would, so Back handling
	 * tied to either event is reached.
	 */
	private static void back(SquareHostActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
