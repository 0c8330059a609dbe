/*
 * Shows one album's PhotoItems in a GridView and passes each tapped photo, with its cell view, to
 * an OnPhotoClickListener. Layout settings such as column count, spacing, single mode and context
 * can be set before the view exists. They are stored and applied in onCreateView, or applied at
 * once if the grid already exists. setPhotos builds a fresh PhotoGridAdapter on every call after
 * pausing the old one, and onCreateView keeps an adapter made that way instead of creating an
 * empty one. Cell width is the screen width, less the spacing, split across the columns.
 */
package org.obvivex.lib.sysphotoselector;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import org.obvivex.lib.photo.PhotoItem;
import org.obvivex.lib.util.ScreenInfoUtil;

public class PhotoGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Read from the arguments in onCreate; it stays 0 when they are missing.
	 */
	private int thumbWidth = 0;

	private Context context;
	private PhotoGridAdapter photoAdapter;
	private List<PhotoItem> photos; // 照片集合
	private GridView gridView;
	private OnPhotoClickListener listener;
	private boolean singleMode = false;

	private int columnCount = 4;
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;

	public interface OnPhotoClickListener {
		void onPhotoClick(PhotoItem comPhoto, View view);
	}

	// 设置缩略图的大小
	public static PhotoGridFragment newInstance(int thumbPicWidth) {
		PhotoGridFragment fragment = new PhotoGridFragment();
		Bundle args = new Bundle();
		// This key must match the one onCreate reads.
		args.putInt("thumbPicWidth", thumbPicWidth);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// getArguments() is null when the fragment was built without newInstance; the catch
			// then leaves thumbWidth at 0.
			thumbWidth = getArguments().getInt("thumbPicWidth");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Falls back to getActivity() only when setContext was not called first.
		if (context == null) {
			context = getActivity();
		}

		// singleMode is read only here, so changing it after the view exists has no effect until
		// the view is created again.
		View view = inflater.inflate(singleMode ? R.layout.single_image_grid_fragment : R.layout.mult_image_grid_fragment, container, false);
		gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setNumColumns(columnCount);
		gridView.setVerticalSpacing(verticalSpacing);
		gridView.setHorizontalSpacing(horizontalSpacing);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
				if (listener != null) {
					PhotoItem comPhoto = (PhotoItem) photoAdapter.getItem(index);
					listener.onPhotoClick(comPhoto, itemView);
				}
			}
		});
		// Non-null when setPhotos ran before the view existed. That adapter already holds the
		// photos but has no grid, which setGridView below supplies.
		if (photoAdapter == null) {
			photoAdapter = new PhotoGridAdapter(getActivity());
			photoAdapter.registerDataSetObserver(new PhotoDataObserver());
		}
		photoAdapter.setGridView(gridView);
		int w = horizontalSpacing * (columnCount + 1);
		// Example: 1080 px wide, spacing 4, 4 columns gives w = 4 * 5 = 20 and itemWidth = (1080 -
		// 20) / 4 = 265. columnCount must be non-zero, and so must itemWidth, since it divides the
		// screen height on the next line.
		int itemWidth = (ScreenInfoUtil.screenWidth(context) - w) / columnCount;
		// Uses integer division: with a 1920 px tall screen and itemWidth 265, 1920 / 265 = 7, so
		// the height is (7 + 2) * 4 + 3 = 39.
		int itemHeight = (ScreenInfoUtil.screenHeight(context) / itemWidth + 2) * columnCount + 3;
		photoAdapter.setThumbSize(itemWidth, itemHeight);
		gridView.setAdapter(photoAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Loading is paused before super.onDestroyView().
		pauseAdapter();
		super.onDestroyView();
	}

	/**
	 * Replaces the adapter instead of updating its items, pausing the old one first. It uses the
	 * context field, so setContext must already have run when this is called before onCreateView.
	 * With no grid yet, only the adapter is stored, and onCreateView later attaches it and sets
	 * its thumb size.
	 */
	public void setPhotos(List<PhotoItem> photos, boolean cameraFlag) {

		// 设置暂停
		pauseAdapter();

		this.photos = photos;

		photoAdapter = new PhotoGridAdapter(context);
		photoAdapter.setGridView(gridView);
		photoAdapter.registerDataSetObserver(new PhotoDataObserver());

		photoAdapter.setItems(photos);

		if (gridView != null) {
			gridView.setAdapter(photoAdapter);
			gridView.setNumColumns(columnCount);
			gridView.setVerticalSpacing(verticalSpacing);
			gridView.setHorizontalSpacing(horizontalSpacing);

			int w = horizontalSpacing * (columnCount + 1);
			int itemWidth = (ScreenInfoUtil.screenWidth(context) - w) / columnCount;
			int itemHeight = (ScreenInfoUtil.screenHeight(context) / itemWidth + 2) * columnCount + 3;
			photoAdapter.setThumbSize(itemWidth, itemHeight);
		}
	}

	/**
	 * Not registered on the grid; taps are handled by the anonymous listener set in onCreateView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View tab, int position, long id) {
	}

	public void setOnPhotoClickListener(OnPhotoClickListener listener) {
		this.listener = listener;
	}

	public void setSingleMode(boolean singleMode) {
		this.singleMode = singleMode;
	}

	/**
	 * Only spacing changes here. The thumb size is recomputed only in onCreateView, setPhotos and
	 * setColumnCount.
	 */
	public void setSpacing(int horizontalSpacing, int verticalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
		if (gridView != null) {
			gridView.setVerticalSpacing(this.verticalSpacing);
			gridView.setHorizontalSpacing(this.horizontalSpacing);
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Both callbacks are empty, so registering this observer changes nothing when the adapter's
	 * data changes.
	 */
	class PhotoDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
		}

		@Override
		public void onInvalidated() {
		}
	}

	public void pauseAdapter() {
		if (photoAdapter != null) {
			photoAdapter.pauseViews();
		}
	}

	public void resumeAdapter() {
		if (photoAdapter != null) {
			photoAdapter.resumeViews();
		}
	}

	/**
	 * Recomputes the thumb size only when both the grid and the adapter exist. Otherwise the new
	 * count takes effect in onCreateView or setPhotos.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		if (gridView != null) {
			gridView.setNumColumns(columnCount);
			if (photoAdapter != null) {
				
				int w = horizontalSpacing * (columnCount + 1);
				int itemWidth = (ScreenInfoUtil.screenWidth(context) - w) / this.columnCount;
				int itemHeight = (ScreenInfoUtil.screenHeight(context) / itemWidth + 2) * this.columnCount + 3;
				photoAdapter.setThumbSize(itemWidth, itemHeight);
			}
		}
	}
}
