/*
 * Fits video into a TextureView while keeping its aspect ratio. setVideoSize stores the video's
 * pixel size and rebuilds the transform, which undoes the frame's stretch to the view, centres the
 * frame at native size, then scales it evenly about the view centre.
 */
package org.hg.videoplayer.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

public class MyTextureView extends TextureView {
	public MyTextureView(Context c, AttributeSet a) {
		super(c, a);
	}

	private int videoWidth, videoHeight;

	private void updateTransform() {
		int viewWidth = this.getWidth(), viewHeight = this.getHeight();
		float widthRatio = (float)viewWidth / videoWidth;
		float heightRatio = (float)viewHeight / videoHeight;
		Matrix m = new Matrix();
		m.preTranslate((viewWidth - videoWidth) / 2, (viewHeight - videoHeight) / 2);
		m.preScale((float)videoWidth / viewWidth, (float)videoHeight / viewHeight);
		// The smaller ratio wins: a 1920x1080 video in a 1080x1920 view gives 0.5625 against about
		// 1.78, so the video is drawn about 1080 by 608.
		if (widthRatio >= heightRatio)
			m.postScale(heightRatio, heightRatio, viewWidth / 2, viewHeight / 2);
		else
			m.postScale(widthRatio, widthRatio, viewWidth / 2, viewHeight / 2);
		setTransform(m);
		postInvalidate();
	}

	private void readSize() {
		int w = this.getWidth(), h = this.getHeight();
	}

	public void setVideoSize(int videoWidth, int videoHeight) {
		// Zero dimensions are ignored, keeping the previous transform, because the ratios divide
		// by them.
		if (videoWidth == 0 || videoHeight == 0) return;
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		updateTransform();
	}
}
