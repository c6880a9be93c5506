/*
 * Fills a FAQ list where position 0 is an empty placeholder, position 1 a tutorial card that opens
 * a link, and each later position a question card whose title and description come from two
 * parallel arrays offset by two. getItemViewType picks the layout, onCreateViewHolder inflates it,
 * and onBindViewHolder routes each holder to its configure method.
 */
package com.bravibex.unitywidgets.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravibex.unitywidgets.R;

public class FaqRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private String[] title;
	private String[] description;

	public FaqRecyclerAdapter(Context context, String[] title, String[] description) {
		this.context = context;
		this.title = title;
		this.description = description;
	}

	public class EmptyViewHolder extends RecyclerView.ViewHolder {

		public EmptyViewHolder(View itemView) {
			super(itemView);
		}
	}

	public class TutorialViewHolder extends RecyclerView.ViewHolder {

		View v;

		public TutorialViewHolder(View itemView) {
			super(itemView);
			v = itemView;
		}
	}

	public class NormalViewHolder extends RecyclerView.ViewHolder {

		TextView title;
		TextView description;

		public NormalViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.card_faq_title);
			description = (TextView) itemView.findViewById(R.id.card_faq_description);
		}
	}

	private final int VIEW_TYPE_EMPTY = 0;
	private final int VIEW_TYPE_TUTORIAL = 1;
	/**
	 * The type values only need to differ from one another.
	 */
	private final int VIEW_TYPE_NORMAL = 3;

	@Override
	public int getItemViewType(int position) {
		switch(position) {
			case 0:
				return VIEW_TYPE_EMPTY;
			case 1:
				return VIEW_TYPE_TUTORIAL;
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
			case VIEW_TYPE_TUTORIAL:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_faq_tutorial, parent, false);
				v = new TutorialViewHolder(view);
				break;
			case VIEW_TYPE_NORMAL:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_faq, parent, false);
				v = new NormalViewHolder(view);
				break;
		}
		return v;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The placeholder holder has nothing to bind, so it matches neither case.
		switch(holder.getItemViewType()) {
			case VIEW_TYPE_TUTORIAL:
				configureViewHolderTutorial((TutorialViewHolder) holder, position);
				break;
			case VIEW_TYPE_NORMAL:
				configureViewHolderNormal((NormalViewHolder) holder, position);
				break;
		}
	}

	@Override
	public int getItemCount() {
		// Two extra rows for the placeholder and tutorial card; description must hold at least as
		// many entries as title.
		return title.length + 2;
	}

	private void configureViewHolderTutorial(TutorialViewHolder holder, int position) {
		holder.v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link comes from a string resource and opens in whatever app handles
				// ACTION_VIEW for it.
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(context.getString(R.string.tutorial_link))));
			}
		});
	}

	private void configureViewHolderNormal(NormalViewHolder holder, int position) {
		// Position 2 is the first question, so 5 titles fill positions 2 to 6 and read indices 0
		// to 4.
		holder.title.setText(title[position - 2]);
		holder.description.setText(description[position - 2]);
	}
}
