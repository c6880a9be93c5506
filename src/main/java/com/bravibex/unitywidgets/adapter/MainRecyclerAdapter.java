/*
 * Shows the home menu as cards, each with a title and icon from parallel arrays, and starts a
 * different screen when a card is tapped. The count passed in appears only on the first card.
 */
package com.bravibex.unitywidgets.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravibex.unitywidgets.AboutActivity;
import com.bravibex.unitywidgets.AssetActivity;
import com.bravibex.unitywidgets.R;
import com.bravibex.unitywidgets.WallpaperActivity;
import com.bravibex.unitywidgets.WidgetActivity;

public class MainRecyclerAdapter extends RecyclerView.Adapter<MainRecyclerAdapter.ViewHolder> {

	private Context context;
	private String[] title;
	/**
	 * Drawable resource ids, one for each title at the same index.
	 */
	private int[] icon;
	/**
	 * Shown on the first card in parentheses, so 12 becomes "(12)".
	 */
	private int count;

	public MainRecyclerAdapter(Context context, String[] title, int[] icon, int count) {
		this.context = context;
		this.title = title;
		this.icon = icon;
		this.count = count;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		View v;
		TextView title;
		TextView count;
		ImageView icon;

		public ViewHolder(View v) {
			super(v);
			this.v = v;
			title = (TextView) v.findViewById(R.id.card_main_title);
			count = (TextView) v.findViewById(R.id.card_main_count);
			icon = (ImageView) v.findViewById(R.id.card_main_icon);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_menu, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.title.setText(title[position]);
		holder.icon.setImageDrawable(ContextCompat.getDrawable(context, icon[position]));
		// Only the first card shows a count; other positions clear it, since holders are recycled.
		if (position == 0) {
			holder.count.setText(String.format("(%d)", count));
		} else {
			holder.count.setText("");
		}
		// A new listener is set on every bind, so a recycled holder always opens the screen for
		// its current position.
		holder.v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Positions 0 to 3 open the widget, asset, wallpaper and about screens; any later
				// position does nothing on tap.
				switch (position) {
					case 0:
						Intent widgets = new Intent(context, WidgetActivity.class);
						// NEW_TASK lets startActivity succeed even when context is not an
						// Activity.
						widgets.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(widgets);
						break;
					case 1:
						Intent assets = new Intent(context, AssetActivity.class);
						assets.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(assets);
						break;
					case 2:
						Intent wallpapers = new Intent(context, WallpaperActivity.class);
						wallpapers.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(wallpapers);
						break;
					case 3:
						Intent about = new Intent(context, AboutActivity.class);
						about.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(about);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return title.length;
	}
}
