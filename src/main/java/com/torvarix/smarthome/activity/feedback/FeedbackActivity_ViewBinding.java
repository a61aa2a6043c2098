/*
 * Connects FeedbackActivity's annotated fields and its click handler to views in the layout, and
 * undoes that wiring in unbind. Each of the seven clickable views gets a listener that forwards to
 * the single onClick, which tells them apart by id. Each of those views is kept in a field so
 * unbind can detach its listener. The one-argument constructor binds against the activity's window
 * decor view, and unbind can run only once.
 */
package com.torvarix.smarthome.activity.feedback;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

import org.hg.library.view.HGNetworkImageView;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private FeedbackActivity target;

  private View viewImg1;

  private View viewImg2;

  private View viewImg3;

  private View viewSubmit;

  private View viewDelete1;

  private View viewDelete2;

  private View viewDelete3;

  /**
   * The layout must already be set on the window, because a required id that cannot be found makes
   * the lookup throw.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_img1, "method 'onClick'");
    viewImg1 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public @Override void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img2, "method 'onClick'");
    viewImg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public @Override void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img3, "method 'onClick'");
    viewImg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public @Override void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public @Override void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete1, "method 'onClick'");
    viewDelete1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public @Override void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete2, "method 'onClick'");
    viewDelete2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public @Override void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete3, "method 'onClick'");
    viewDelete3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public @Override void doClick(View v) {
        target.onClick(v);
      }
    });
    // The order iv_img1..3 and btn_delete1..3 sets the slot indexes that onClick and
    // showSelectedImages rely on. Each array has three entries because every lookup is required.
    target.iv_imgs = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.iv_img1, "field 'iv_imgs'", HGNetworkImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_img2, "field 'iv_imgs'", HGNetworkImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_img3, "field 'iv_imgs'", HGNetworkImageView.class));
    target.btn_deletes = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.btn_delete1, "field 'btn_deletes'"), Utils.findRequiredView(source, R.id.btn_delete2, "field 'btn_deletes'"), Utils.findRequiredView(source, R.id.btn_delete3, "field 'btn_deletes'"));
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the bound views.
    target.et_content = null;
    target.iv_imgs = null;
    target.btn_deletes = null;

    // Detaching each stored listener removes the views' references to listeners that capture the
    // activity.
    viewImg1.setOnClickListener(null);
    viewImg1 = null;
    viewImg2.setOnClickListener(null);
    viewImg2 = null;
    viewImg3.setOnClickListener(null);
    viewImg3 = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewDelete1.setOnClickListener(null);
    viewDelete1 = null;
    viewDelete2.setOnClickListener(null);
    viewDelete2 = null;
    viewDelete3.setOnClickListener(null);
    viewDelete3 = null;
  }
}
