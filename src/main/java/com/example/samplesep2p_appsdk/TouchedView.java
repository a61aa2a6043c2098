package com.example.samplesep2p_appsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.hg.library.camera.DeviceSession;

/**
 * Shows the frames of the camera session attached to it, scaled to the view.
 */
public class TouchedView extends View {
    private DeviceSession session;
    private Bitmap frame;
    private final Rect bounds = new Rect();

    public TouchedView(Context context) {
        super(context);
    }

    public TouchedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called by the session this view is attached to. */
    public void attachCamera(DeviceSession session) {
        this.session = session;
    }

    /** Stops showing the attached session's video. */
    public void deattachCamera() {
        if (session != null) {
            session.detachView(this);
        }
        session = null;
    }

    /** A decoded frame; drawn on the next pass. */
    public void showFrame(Bitmap frame) {
        this.frame = frame;
        invalidate();
    }

    public Bitmap getFrame() {
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frame, null, bounds, null);
        }
    }
}
