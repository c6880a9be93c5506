/*
 * Lists wallpapers from parallel title and URL lists after two empty header rows, loading a
 * 512-pixel center-cropped thumbnail into each card with Picasso. Tapping a card's set button
 * loads the full image into one shared Target, which applies it with WallpaperManager on a
 * background thread. Progress, success and failure are reported in Snackbars on the given
 * CoordinatorLayout.
 */
package com.bravibex.unitywidgets.adapter;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravibex.unitywidgets.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;

public class WallpaperRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	/**
	 * Parallel to url; the constructor replaces these empty defaults with the caller's lists.
	 */
	private ArrayList<String> title = new ArrayList<>();
	private ArrayList<String> url = new ArrayList<>();

	/**
	 * Hosts every Snackbar, and its post method is how the worker thread returns to the main
	 * thread.
	 */
	private CoordinatorLayout coordinatorLayout;

	public class EmptyViewHolder extends RecyclerView.ViewHolder {

		public EmptyViewHolder(View v) {
			super(v);
		}
	}

	public static class NormalViewHolder extends RecyclerView.ViewHolder {

		View v;
		TextView title;
		ImageView icon;
		ImageView error;
		ImageView setWallpaper;
		ProgressBar progressBar;

		public NormalViewHolder(View v) {
			super(v);
			this.v = v;
			title = (TextView) v.findViewById(R.id.card_wallpaper_title);
			icon = (ImageView) v.findViewById(R.id.card_wallpaper_image);
			error = (ImageView) v.findViewById(R.id.card_wallpaper_error);
			setWallpaper = (ImageView) v.findViewById(R.id.card_set_wallpaper);
			progressBar = (ProgressBar) v.findViewById(R.id.card_wallpaper_progress);
		}
	}

	public WallpaperRecyclerAdapter(Context context, ArrayList<String> title, ArrayList<String> url, CoordinatorLayout coordinatorLayout) {
		this.context = context;
		this.title = title;
		this.url = url;
		this.coordinatorLayout = coordinatorLayout;
	}

	/**
	 * Kept in a field because Picasso holds Targets only weakly; one instance serves every card,
	 * so its callbacks do not know which wallpaper was tapped.
	 */
	private final Target setTarget = new Target() {

		@Override
		public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
			// setBitmap can be slow, so it runs off the main thread. The Snackbar is posted back to
			// the main thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

					try {
						wallpaperManager.setBitmap(bitmap);
						coordinatorLayout.post(new Runnable() {
							@Override
							public void run() {
								Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.setting_wallpaper_finished, Snackbar.LENGTH_LONG);
								View view = snackbar.getView();
								view.setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar));
								snackbar.show();
							}
						});
					} catch (IOException e) {
						// A failed setBitmap shows the same message as a failed load.
						e.printStackTrace();
						coordinatorLayout.post(new Runnable() {
							@Override
							public void run() {
								onBitmapFailed(null);
							}
						});
					}
				}
			}).start();
		}

		@Override
		public void onBitmapFailed(Drawable drawable) {
			Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.wallpaper_error, Snackbar.LENGTH_LONG);
			View view = snackbar.getView();
			view.setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar));
			snackbar.show();
		}

		@Override
		public void onPrepareLoad(Drawable drawable) {
			// Runs before the full image download starts, giving a short notice while it loads.
			Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.setting_wallpaper, Snackbar.LENGTH_SHORT);
			View view = snackbar.getView();
			view.setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar));
			snackbar.show();
		}
	};

	private final int VIEW_TYPE_EMPTY = 0;
	// The first two positions are empty headers
	private final int VIEW_TYPE_NORMAL = 1;

	@Override
	public int getItemViewType(int position) {
		switch (position) {
			case 0:
				return VIEW_TYPE_EMPTY;
			case 1:
				return VIEW_TYPE_EMPTY;
			default:
				return VIEW_TYPE_NORMAL;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder v = null;
		View view;
		switch (viewType) {
			case VIEW_TYPE_EMPTY:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.placeholder, parent, false);
				v = new EmptyViewHolder(view);
				break;
			case VIEW_TYPE_NORMAL:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_wallpaper, parent, false);
				v = new NormalViewHolder(view);
				break;
		}
		return v;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Header rows bind nothing.
		if (holder.getItemViewType() == VIEW_TYPE_NORMAL) {
			final NormalViewHolder viewHolder = (NormalViewHolder) holder;

			// Offset by two for the headers, so position 2 reads index 0.
			viewHolder.title.setText(title.get(position - 2));

			// Reset on every bind because a recycled holder may still show the previous card's
			// spinner state or error icon.
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.error.setVisibility(View.INVISIBLE);

			// resize with centerCrop fills a 512 by 512 square, cropping the longer side instead
			// of distorting it; noFade shows the image without a fade-in.
			Picasso
					.with(context)
					.load(url.get(position - 2))
					.resize(512, 512)
					.centerCrop()
					.noFade()
					.into(viewHolder.icon, new Callback() {
						@Override
						public void onSuccess() {
							viewHolder.error.setVisibility(View.INVISIBLE);
							if (viewHolder.progressBar != null) {
								viewHolder.progressBar.setVisibility(View.GONE);
							}
						}

						@Override
						public void onError() {
							// On failure a no-connection icon is shown and the spinner is removed.
							viewHolder.error.setVisibility(View.VISIBLE);
							viewHolder.error.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_no_connection));
							if (viewHolder.progressBar != null) {
								viewHolder.progressBar.setVisibility(View.GONE);
							}
						}
					});

			viewHolder.setWallpaper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No resize here, so setTarget receives the image at full size.
					Picasso
							.with(context)
							.load(url.get(position - 2))
							.into(setTarget);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// Two header rows plus one row per title; url must hold at least as many entries as title.
		return title.size() + 2;
	}
}
