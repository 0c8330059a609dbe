/*
 * Full-screen photo picker: album data comes from a loader's completion callback and is shown as a
 * list, and tapping an album shows its photos in a PhotoGridFragment. Each tapped photo is added
 * to the PhotoChooseBarView, and the counter text is rebuilt from the bar's item count and
 * maxCount. OK asks the bar to confirm, and confirmed URIs arrive through onUrisChosen. Back steps
 * from the grid to the list, then closes the screen. The PhotoTaskQueue is started in onCreate and
 * onStart and stopped in onStop and onDestroy.
 */
package org.obvivex.lib.sysphotoselector;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.obvivex.lib.activity.BaseActivity;
import org.obvivex.lib.photo.FileDataSource;
import org.obvivex.lib.photo.OnPhotoLoadListener;
import org.obvivex.lib.photo.PhotoAlbumData;
import org.obvivex.lib.photo.PhotoItem;
import org.obvivex.lib.photo.PhotoLoader;
import org.obvivex.lib.photo.PhotoTaskQueue;
import org.obvivex.lib.photo.SharedPhotoLoader;
import org.obvivex.lib.util.ScreenInfoUtil;
import org.obvivex.lib.view.PhotoChooseBarView;
import org.obvivex.lib.view.adapter.AlbumListAdapter;

public class PhotoSelectorActivity extends BaseActivity implements PhotoGridFragment.OnPhotoClickListener, PhotoChooseBarView.OnChooseClickListener {
	PhotoGridFragment photoGridFragment;
	PhotoChooseBarView chooseBarView;
	AlbumListAdapter albumAdapter;
	ListView albumListView;

	/**
	 * Upper bound shown in the counter; setMaxCount also passes it to the choose bar.
	 */
	int maxCount = 9;
	int minSelectCount = 1;
	private int columnCount = 4;
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;

	TextView titleView;
	ImageView backButton;
	Button okButton;
	TextView selectedCountText;
	/**
	 * Format resource given two ints: the current count, then the maximum.
	 */
	String selectedFormat;

	// 显示相册资源数据
	private void showAlbumData(PhotoAlbumData data) {
		// Null data shows a toast and leaves the list unchanged. Otherwise a new AlbumListAdapter
		// replaces any earlier one.
		if (data != null) {
			List<List<PhotoItem>> albums = data.getAlbums();
			Log.v("lb", String.valueOf(albums.size()));
			albumAdapter = new AlbumListAdapter(this);
			if (albumListView != null) {
				albumAdapter.setListView(albumListView);
			}
			albumAdapter.setData(data, albums);
			albumListView.setAdapter(albumAdapter);
		} else {
			Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPhotosChosen(List<Uri> uris, List<PhotoItem> photos) {
	}

	@Override
	public void onUrisChosen(List<Uri> uris) {
		onPhotosSelected(uris);
	}

	/**
	 * Confirmed URIs reach here through onUrisChosen. The body is empty, so only a subclass
	 * overriding this method receives them.
	 */
	public void onPhotosSelected(List<Uri> uris) {
	}

	@Override
	public void onChosenItemChanged(PhotoItem comP) {
		String textValue = String.format(selectedFormat, chooseBarView.getItemCount(), maxCount);
		selectedCountText.setText(textValue);

	}

	@Override
	public void onPhotoClick(PhotoItem comPhoto, View view) {
		chooseBarView.addItem(comPhoto);

		String textValue = String.format(selectedFormat, chooseBarView.getItemCount(), maxCount);
		selectedCountText.setText(textValue);
	}

	/**
	 * Uses selectedCountText and chooseBarView, so it can run only after onCreate has set them.
	 * The counter is reset to 0 of the new maximum.
	 */
	public void setMaxCount(int max) {
		String textValue = String.format(selectedFormat, 0, max);
		selectedCountText.setText(textValue);

		chooseBarView.setMax(max);
		this.maxCount = max;
	}

	public Context getActivityContext() {
		return this;
	}

	public void closeActivity() {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Window features must be requested before content is set, which is why
		// requestWindowFeature comes first.
		setContentView(R.layout.activity_ps_multi_selector);

		PhotoTaskQueue.start();

		albumListView = (ListView) findViewById(R.id.listView1);
		okButton = (Button) findViewById(R.id.btOK);

		selectedFormat = getResources().getString(R.string.photo_selected);
		selectedCountText = (TextView) findViewById(R.id.tx_middle);
		String textValue = String.format(selectedFormat, 0, maxCount);
		selectedCountText.setText(textValue);

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				chooseBarView.confirmChoose();
			}
		});

		// API 10 and below use a loader local to this call. Newer versions use the shared loader,
		// initialised with this activity.
		if (Build.VERSION.SDK_INT <= 10) { // android 2.x
			FileDataSource fileDataSource = new FileDataSource();
			PhotoLoader loader = new PhotoLoader(getActivityContext(), fileDataSource);

			// 加载完成后的监听
			loader.setOnPhotoLoadListener(new OnPhotoLoadListener() {
				@Override
				public void onPhotoLoaded(PhotoAlbumData data) {
					showAlbumData(data);
					finishLoading();
				}
			});

			loader.load();
		} else {
			SharedPhotoLoader.init(this, new FileDataSource());
			SharedPhotoLoader sourceLoader = SharedPhotoLoader.getInstance();
			// 加载完成后，相册数据资源调用
			sourceLoader.setOnPhotoLoadListener(new OnPhotoLoadListener() {
				@Override
				public void onPhotoLoaded(PhotoAlbumData data) {
					showAlbumData(data);
					// The shared loader is released inside the callback, only after the data has
					// been shown.
					SharedPhotoLoader.release();
					finishLoading();
				}
			});
			sourceLoader.load();
		}

		titleView = (TextView) findViewById(R.id.tx_title);
		backButton = (ImageView) findViewById(R.id.btBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// From the album list Back closes the screen. From the grid it returns to the
				// album list, and only when the grid is not hidden.
				if (albumListView.getVisibility() == View.VISIBLE) {
					closeActivity();
				} else {
					if (!photoGridFragment.isHidden()) {
						titleView.setText(getResources().getString(R.string.lib_album));

						// 隐藏当前的照片碎片
						FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
						// Pauses the grid's cells before hiding the fragment, which the
						// album-click path later shows again instead of recreating.
						photoGridFragment.pauseAdapter();
						photoGridFragment.setContext(PhotoSelectorActivity.this);

						fragmentTransaction.hide(photoGridFragment);
						fragmentTransaction.commit();

						albumListView.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// 选择条
		chooseBarView = (PhotoChooseBarView) findViewById(R.id.photoChooseBarView1);
		chooseBarView.setOnChooseClickListener(this);

		// 相册列表事件
		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				List<PhotoItem> selectedAlbum = (List<PhotoItem>) albumAdapter.getItem(index);

				// 首次则创建新的碎片
				FragmentTransaction fragmentTransaction;
				if (photoGridFragment == null) {
					// Built once, on the first album tap, with a thumb width of a quarter of the
					// screen width. All setters run before the add commits, so onCreateView finds
					// spacing, columns and context already set.
					photoGridFragment = PhotoGridFragment.newInstance(ScreenInfoUtil.screenWidth(PhotoSelectorActivity.this) / 4);
					photoGridFragment.setSpacing(horizontalSpacing, verticalSpacing);
					photoGridFragment.setColumnCount(columnCount);
					photoGridFragment.setContext(PhotoSelectorActivity.this);
					photoGridFragment.setOnPhotoClickListener(PhotoSelectorActivity.this);
					// The fragment has no view yet, so this only stores a filled adapter, which
					// onCreateView then attaches to the grid.
					photoGridFragment.setPhotos(selectedAlbum, false);
					fragmentTransaction = getSupportFragmentManager().beginTransaction().add(R.id.container, photoGridFragment);
				} else {
					// Later taps reuse the fragment: pause the current cells, swap in the new
					// album's adapter, and show the fragment, which Back may have hidden.
					photoGridFragment.pauseAdapter();
					photoGridFragment.setContext(PhotoSelectorActivity.this);
					photoGridFragment.setPhotos(selectedAlbum, true);
					fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.show(photoGridFragment);
				}
				fragmentTransaction.commit();

				String albumName = albumAdapter.getAlbumName(index);
				titleView.setText(albumName);
				// The Back handler checks this visibility to choose between closing the screen and
				// returning to the list.
				albumListView.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		// Stops the queue first, then disposes the album adapter and choose bar and pauses the
		// grid, clearing each reference.
		PhotoTaskQueue.stop();
		// 销毁数据
		if (albumAdapter != null) {
			albumAdapter.dispose();
		}
		albumAdapter = null;
		if (photoGridFragment != null) {
			photoGridFragment.pauseAdapter();
		}
		photoGridFragment = null;
		if (chooseBarView != null) {
			chooseBarView.dispose();
		}
		chooseBarView = null;

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// Restarts the queue each time the activity is started again after onStop stopped it.
		PhotoTaskQueue.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		PhotoTaskQueue.stop();
		super.onStop();
	}

}
