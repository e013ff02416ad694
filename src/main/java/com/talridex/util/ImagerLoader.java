package com.talridex.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads a web image into an ImageView through Picasso (memory and disk cached, cancelled when the
 * view is reused). By default the view is cleared while its image loads, so recycled rows never
 * show a stale picture; new ImagerLoader(true) keeps what the view shows (the layout's image)
 * until the new one arrives. A null or empty url only cancels a pending load.
 */
public class ImagerLoader {
	private final boolean keepImage;

	public ImagerLoader() {
		this(false);
	}

	public ImagerLoader(boolean keepImage) {
		this.keepImage = keepImage;
	}

	public void LoadImage(String url, ImageView imageView) {
		if (imageView == null) return;
		if (url != null && url.trim().length() == 0) url = null;
		RequestCreator request = Picasso.with(imageView.getContext()).load(url);
		if (keepImage) request.noPlaceholder();
		request.into(imageView);
	}
}
