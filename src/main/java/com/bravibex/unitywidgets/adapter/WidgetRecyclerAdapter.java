/*
 * Lists widget cards after one empty placeholder row; each card's title, description and preview
 * bitmap come from three parallel collections read at the position minus one.
 */
package com.bravibex.unitywidgets.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravibex.unitywidgets.R;

import java.util.List;

public class WidgetRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private String[] title;
	private String[] description;
	/**
	 * Already-decoded bitmaps that the adapter only displays.
	 */
	private List<Bitmap> previews;

	public WidgetRecyclerAdapter(Context context, String[] title, String[] description, List<Bitmap> previews) {
		this.context = context;
		this.title = title;
		this.description = description;
		this.previews = previews;
	}

	public class EmptyViewHolder extends RecyclerView.ViewHolder {

		public EmptyViewHolder(View v) {
			super(v);
		}
	}

	public static class NormalViewHolder extends RecyclerView.ViewHolder {

		View v;
		TextView title;
		TextView description;
		ImageView preview;

		public NormalViewHolder(View v) {
			super(v);
			this.v = v;
			title = (TextView) v.findViewById(R.id.card_widgets_title);
			description = (TextView) v.findViewById(R.id.card_widgets_subtitle);
			preview = (ImageView) v.findViewById(R.id.card_widgets_preview);
		}
	}

	private final int VIEW_TYPE_EMPTY = 0;
	private final int VIEW_TYPE_NORMAL = 1;

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the placeholder, so every later row is a widget card.
		switch(position) {
			case 0:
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
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_widgets, parent, false);
				v = new NormalViewHolder(view);
				break;
		}
		return v;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The placeholder row has nothing to bind.
		if (holder.getItemViewType() == VIEW_TYPE_NORMAL) {
			NormalViewHolder viewHolder = (NormalViewHolder) holder;

			// Offset by one for the placeholder, so 4 titles fill positions 1 to 4 and read
			// indices 0 to 3.
			viewHolder.title.setText(title[position - 1]);
			viewHolder.description.setText(description[position - 1]);
			viewHolder.preview.setImageBitmap(previews.get(position - 1));
		}
	}

	@Override
	public int getItemCount() {
		// description and previews must each hold at least as many entries as title, or binding
		// the last rows fails.
		return title.length + 1;
	}
}
