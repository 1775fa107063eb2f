/*
 * Binds the views of a BubbleReplyReplyFragment layout to the fragment's fields and sends clicks
 * on six of them to the fragment's single onViewClicked handler. The constructor looks up each
 * view by id in source and casts it to the field's type. For each clickable view it also keeps the
 * View in a private field, so that unbind can later detach its listener. unbind clears the
 * fragment's fields and those listeners, and it works only once per binding.
 */
package com.obvotix.egghome.ui.fragment.bubble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;
import com.obvotix.egghome.widget.MentionEditText;
import com.obvotix.egghome.widget.VideoPlayer;

public class BubbleReplyReplyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it stays set until unbind, and null marks the bindings as already
   * cleared.
   */
  private BubbleReplyReplyFragment target;

  /**
   * This and the other private View fields exist only so unbind can remove the click listeners;
   * the fragment's own fields hold the typed references.
   */
  private View btVideoView;

  private View btImgView;

  private View btAtView;

  private View btPublishView;

  private View removeImgView;

  private View resetUploadButtonView;

  @UiThread
  public BubbleReplyReplyFragment_ViewBinding(final BubbleReplyReplyFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the error that ButterKnife raises when the id is missing
    // from source or the view is of the wrong type.
    target.etTopic = Utils.findRequiredViewAsType(source, R.id.et_topic, "field 'etTopic'", MentionEditText.class);
    // Fetched as a plain View first so the same object can be cast into the typed field,
    // remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.bt_video, "field 'btVideo' and method 'onViewClicked'");
    target.btVideo = Utils.castView(view, R.id.bt_video, "field 'btVideo'", ImageView.class);
    btVideoView = view;
    // All six listeners forward to the same onViewClicked with the clicked view, so the handler
    // must tell the buttons apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_img, "field 'btImg' and method 'onViewClicked'");
    target.btImg = Utils.castView(view, R.id.bt_img, "field 'btImg'", ImageView.class);
    btImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_at, "field 'btAt' and method 'onViewClicked'");
    target.btAt = Utils.castView(view, R.id.bt_at, "field 'btAt'", ImageView.class);
    btAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_publish, "field 'btPublish' and method 'onViewClicked'");
    target.btPublish = Utils.castView(view, R.id.bt_publish, "field 'btPublish'", TextView.class);
    btPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // videoView and the other fields bound with findRequiredViewAsType get no listener, so unbind
    // only nulls them.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.removeImg, "field 'removeImg' and method 'onViewClicked'");
    target.removeImg = Utils.castView(view, R.id.removeImg, "field 'removeImg'", ImageView.class);
    removeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.durationText = Utils.findRequiredViewAsType(source, R.id.duration_text, "field 'durationText'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.tipsText = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'tipsText'", TextView.class);
    target.videoItem = Utils.findRequiredViewAsType(source, R.id.video_item, "field 'videoItem'", RelativeLayout.class);
    target.containerImg = Utils.findRequiredViewAsType(source, R.id.container_img, "field 'containerImg'", RecyclerView.class);
    target.containerVideo = Utils.findRequiredViewAsType(source, R.id.container_video, "field 'containerVideo'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.resetUploadButton, "field 'resetUploadButton' and method 'onViewClicked'");
    target.resetUploadButton = Utils.castView(view, R.id.resetUploadButton, "field 'resetUploadButton'", Button.class);
    resetUploadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BubbleReplyReplyFragment target = this.target;
    // A second unbind on the same binding throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the fragment even if a later
    // step fails.
    this.target = null;

    target.etTopic = null;
    target.btVideo = null;
    target.btImg = null;
    target.btAt = null;
    target.btPublish = null;
    target.videoView = null;
    target.removeImg = null;
    target.durationText = null;
    target.progressbar = null;
    target.tipsText = null;
    target.videoItem = null;
    target.containerImg = null;
    target.containerVideo = null;
    target.resetUploadButton = null;

    // Removing each listener drops the anonymous listener that captured target, so the views no
    // longer keep the fragment reachable through it.
    btVideoView.setOnClickListener(null);
    btVideoView = null;
    btImgView.setOnClickListener(null);
    btImgView = null;
    btAtView.setOnClickListener(null);
    btAtView = null;
    btPublishView.setOnClickListener(null);
    btPublishView = null;
    removeImgView.setOnClickListener(null);
    removeImgView = null;
    resetUploadButtonView.setOnClickListener(null);
    resetUploadButtonView = null;
  }
}
