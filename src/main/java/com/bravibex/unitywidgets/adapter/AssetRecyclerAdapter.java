/*
 * Shows asset cards whose icons tell whether a bundled file set, or an external app, is present,
 * and whose taps install what is missing. The constructor makes the target folders on external
 * storage. Binding calls isInstalled, which checks each asset file's copy on disk and, as a side
 * effect, passes the result to installAssets to attach the tap handler. After a copy the handler
 * calls isInstalled again, which swaps in a new handler and updates the icon.
 */
package com.bravibex.unitywidgets.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravibex.unitywidgets.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AssetRecyclerAdapter extends RecyclerView.Adapter<AssetRecyclerAdapter.ViewHolder> {

	private Context context;
	private String[] title;

	public AssetRecyclerAdapter(Context context, String[] title) {
		this.context = context;
		this.title = title;

		// The parent folder is made first because mkdir creates only one level, so the subfolders
		// would fail without it; a false return for an existing folder is ignored.
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZooperWidget/");
		folder.mkdir();
		File iconSets = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZooperWidget/IconSets");
		iconSets.mkdir();
		File fonts = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZooperWidget/Fonts");
		fonts.mkdir();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		View v;
		TextView title;
		ImageView icon;

		public ViewHolder(View v) {
			super(v);
			this.v = v;
			title = (TextView) v.findViewById(R.id.card_asset_title);
			icon = (ImageView) v.findViewById(R.id.card_asset_icon);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_asset, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.title.setText(title[position]);
		// Positions 0 and 1 pair an asset folder with the storage folder it is copied into;
		// position 2 checks for an installed package instead of copying files. Later positions
		// only get a title.
		switch (position) {
			case 0:
				boolean installed = isInstalled("IconSets", "IconSets", holder.icon);
				holder.icon.setImageDrawable(installed ? ContextCompat.getDrawable(context, getAttr(R.attr.ic_asset_installed)) :
						ContextCompat.getDrawable(context, getAttr(R.attr.ic_asset_download)));
				break;
			case 1:
				installed = isInstalled("fonts", "Fonts", holder.icon);
				holder.icon.setImageDrawable(installed ? ContextCompat.getDrawable(context, getAttr(R.attr.ic_asset_installed)) :
						ContextCompat.getDrawable(context, getAttr(R.attr.ic_asset_download)));
				break;
			case 2:
				holder.icon.setImageDrawable(isZooperInstalled() ? ContextCompat.getDrawable(context, getAttr(R.attr.ic_asset_installed)) :
						ContextCompat.getDrawable(context, getAttr(R.attr.ic_asset_download)));
				// The installed state is read once here and captured by the listener, so it stays
				// as it was at bind time until the card is bound again.
				onClickZooper(holder.icon, isZooperInstalled());
		}
	}

	@Override
	public int getItemCount() {
		return title.length;
	}

	private void onClickZooper(final ImageView imageView, final boolean installed) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (installed) {
					Toast.makeText(context, R.string.zooper_already_installed, Toast.LENGTH_SHORT).show();
				} else {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=org.zooper.zwpro"))
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		});
	}

	private boolean isZooperInstalled() {
		boolean found = true;
		try {
			context.getPackageManager().getPackageInfo("org.zooper.zwpro", PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			found = false;
		}
		return found;
	}

	/**
	 * Resolves a theme attribute such as ic_asset_installed to the drawable id set in the
	 * application theme, or 0 if the theme does not set it. The TypedArray is recycled because the
	 * framework reuses these arrays.
	 */
	private int getAttr(int attr) {
		Resources.Theme theme = context.getTheme();
		TypedArray arr = theme.obtainStyledAttributes(context.getApplicationInfo().theme, new int[] {attr});
		int id = arr.getResourceId(0, 0);
		arr.recycle();
		return id;
	}

	/**
	 * Replaces the icon's tap handler on each call, with isInstalled fixed at that moment. A tap
	 * copies every file in the asset folder into the matching storage folder, overwriting files
	 * already there.
	 */
	private void installAssets(final String assets, final String saveAssets, final ImageView imageView, final boolean isInstalled) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isInstalled) {
					AssetManager manager = context.getAssets();
					String[] files = null;
					try {
						files = manager.list(assets);
					} catch (IOException e) {
						e.printStackTrace();
					}
					for (String filename : files) {
						try (InputStream in = manager.open(assets + "/" + filename);
							 OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() +
									 "/ZooperWidget/" + saveAssets + "/" + filename)) {
							copyFile(in, out);
							out.flush();
						} catch(Exception e) {
							e.printStackTrace();
							Toast.makeText(context, String.format(context.getString(R.string.assets_not_installed), saveAssets), Toast.LENGTH_SHORT).show();
							// The first failed copy stops the loop; files copied before it stay on
							// disk.
							return;
						}
					}
					// Re-checking also attaches a new listener with the updated state, so a second
					// tap shows the already-installed message.
					boolean installed = isInstalled(assets, saveAssets, imageView);
					imageView.setImageDrawable(installed ? ContextCompat.getDrawable(context, getAttr(R.attr.ic_asset_installed)) :
							ContextCompat.getDrawable(context, getAttr(R.attr.ic_asset_download)));
					Toast.makeText(context, String.format(context.getResources().getString(R.string.assets_installed), saveAssets), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, String.format(context.getResources().getString(R.string.assets_already_installed), saveAssets), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Checks only that each file exists, not its size or contents. Example: with asset files a and
	 * b and only a on disk, the loop stops at b, sets a copying handler and returns false.
	 */
	private boolean isInstalled(String assets, String saveAssets, ImageView imageView) {
		AssetManager manager = context.getAssets();
		String[] files = null;
		ArrayList<Boolean> allInstalled = new ArrayList<>();
		try {
			files = manager.list(assets);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String filename : files) {
			File file = new File(Environment.getExternalStorageDirectory().toString() +
					"/ZooperWidget/" + saveAssets + "/" + filename);
			boolean installed = file.exists();
			allInstalled.add(installed);
			if (!installed) {
				installAssets(assets, saveAssets, imageView, false);
				return false;
			}
		}
		// Any missing file has already returned, so here every listed file exists and the result
		// is true; an empty asset folder also gives true.
		installAssets(assets, saveAssets, imageView, !allInstalled.contains(false));
		return !allInstalled.contains(false);
	}

	/**
	 * Copies in 1024-byte chunks and writes only the bytes read, so a 2500-byte file goes out as
	 * 1024, 1024 and 452 bytes. The caller closes both streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
		}
	}
}
