/*
 * Loads a URL or file through Picasso into the rounded image view it extends, or shows a resource
 * image. currentSource holds the last URL or resource id set, so a repeat of that request is
 * skipped.
 */
package org.hg.library.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import org.hg.library.util.ViewUtils;

public class HGNetworkImageView extends HGRoundRectImageView {

	private Object currentSource;

	public HGNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadFile(File file) {
		if (file.equals(currentSource)) return;

		// Cleared so that a later URL or resource equal to the previous one is loaded again.
		currentSource = null;

		Picasso.with(getContext()).
				load(file).
				into(this);
	}

	public void loadUrl(String url) {
		loadUrlWithPlaceholder(url, -1);
	}

	public void loadUrlWithRadius(String url, int cornersRadius) {
		setRadius(ViewUtils.dp2px(getContext(), cornersRadius));
		loadUrl(url);
	}

	public void loadUrlWithRadiusAndPlaceholder(String url, int placeholderId, int cornersRadius) {
		setRadius(ViewUtils.dp2px(getContext(), cornersRadius));
		loadUrlWithPlaceholder(url, placeholderId);
	}

	public void loadFilePath(String url) {
		loadFile(new File(url));
	}

	public void loadUrlWithPlaceholder(String url, int placeholderId) {
		if (TextUtils.isEmpty(url)) {
			// -1 means no placeholder.
			if (placeholderId != -1) {
				setImageResource(placeholderId);
			}
			return;
		}

		if (url.equals(currentSource)) return;

		currentSource = url;

		RequestCreator rc = Picasso.with(getContext()).
				load(url);

		if (placeholderId != -1) {
			// The placeholder is also shown when the download fails.
			rc.placeholder(placeholderId);
			rc.error(placeholderId);
		}

		rc.into(this);
	}
	
	@Override
	public void setImageResource(int resId) {
		// Boxing lets the id be compared with whatever was stored, whether a URL or an Integer.
		if (Integer.valueOf(resId).equals(currentSource)) return;

		currentSource = resId;

		super.setImageResource(resId);
	}

}
