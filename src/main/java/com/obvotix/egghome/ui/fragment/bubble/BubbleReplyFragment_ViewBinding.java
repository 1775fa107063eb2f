/*
 * Binds the reply fragment's topic input, upload controls, video player, progress views and image
 * and video containers to fields by view id, failing with an exception that names the field if a
 * view is missing or has another type. The views bt_video, bt_img, bt_at, bt_publish, removeImg
 * and resetUploadButton send their clicks to the fragment's single onViewClicked handler through a
 * debouncing listener. unbind clears every field, detaches those six listeners and drops the view
 * references, and a second call throws because the target is already cleared.
 */
package com.obvotix.egghome.ui.fragment.bubble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvotix.egghome.R;
import com.obvotix.egghome.widget.VideoPlayer;

public class BubbleReplyFragment_ViewBinding implements Unbinder {
  private BubbleReplyFragment target;

  /**
   * Clickable views kept here only so unbind can detach their listeners after the fragment fields
   * are cleared.
   */
  private View viewBtVideo;
  private View viewBtImg;
  private View viewBtAt;
  private View viewBtPublish;
  private View viewRemoveImg;
  private View viewResetUploadButton;

  @UiThread
  public BubbleReplyFragment_ViewBinding(final BubbleReplyFragment target, View source) {
    this.target = target;

    target.etTopic = Utils.findRequiredViewAsType(source, R.id.et_topic, "field 'etTopic'", EditText.class);
    // The description names both the field and the method, and appears in the error if the id is
    // absent from the layout.
    View view = Utils.findRequiredView(source, R.id.bt_video, "field 'btVideo' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before storing it.
    target.btVideo = Utils.castView(view, R.id.bt_video, "field 'btVideo'", ImageView.class);
    viewBtVideo = view;
    // The debouncing listener ignores a click that arrives before the main thread has finished
    // with the previous one; onViewClicked gets the clicked view and must tell the buttons apart
    // by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_img, "field 'btImg' and method 'onViewClicked'");
    target.btImg = Utils.castView(view, R.id.bt_img, "field 'btImg'", ImageView.class);
    viewBtImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_at, "field 'btAt' and method 'onViewClicked'");
    target.btAt = Utils.castView(view, R.id.bt_at, "field 'btAt'", ImageView.class);
    viewBtAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_publish, "field 'btPublish' and method 'onViewClicked'");
    // Bound as a TextView, unlike the ImageView buttons above.
    target.btPublish = Utils.castView(view, R.id.bt_publish, "field 'btPublish'", TextView.class);
    viewBtPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are looked up by type alone and are not kept for unbind.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.removeImg, "field 'removeImg' and method 'onViewClicked'");
    target.removeImg = Utils.castView(view, R.id.removeImg, "field 'removeImg'", ImageView.class);
    viewRemoveImg = view;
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
    // Bound as a Button and routed to the same handler as the other clickable views.
    target.resetUploadButton = Utils.castView(view, R.id.resetUploadButton, "field 'resetUploadButton'", Button.class);
    viewResetUploadButton = view;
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
    BubbleReplyFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Detaching the listeners stops these views from holding listeners that hold the fragment.
    viewBtVideo.setOnClickListener(null);
    viewBtVideo = null;
    viewBtImg.setOnClickListener(null);
    viewBtImg = null;
    viewBtAt.setOnClickListener(null);
    viewBtAt = null;
    viewBtPublish.setOnClickListener(null);
    viewBtPublish = null;
    viewRemoveImg.setOnClickListener(null);
    viewRemoveImg = null;
    viewResetUploadButton.setOnClickListener(null);
    viewResetUploadButton = null;
  }
}
