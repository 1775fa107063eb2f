/*
 * Feeds a ViewPager with one zoomable picture per image address, each passed through
 * AppContext.imgUrl first. Each page is a PhotoView that Glide fills asynchronously.
 * AlbumDetailAdapter shares the static createPage, so both pagers build pages the same way. The
 * page view itself is the object handed back to the pager, so isViewFromObject compares by
 * identity and destroyItem only removes it.
 */
package com.obvotix.egghome.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.widget.GlideApp;

import java.util.List;

/**
 * Pages of zoomable pictures, one per picture address of a bubble post.
 */
public class BubbleImageDetailAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<String> mImages;

    public BubbleImageDetailAdapter(Context context, List<String> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        // A null list means no pages, so the pager never calls instantiateItem.
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = createPage(mContext, AppContext.imgUrl(mImages.get(position)));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * A zoomable view that shows the picture at the address once it is loaded.
     */
    static View createPage(Context context, String url) {
        final PhotoView photoView = new PhotoView(context);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
        // Glide is bound to the given context, so the load follows that context's lifecycle.
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.ic_placeholder_big)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                        photoView.setImageDrawable(resource);
                        // Without update the attacher keeps the scaling worked out before the
                        // drawable arrived, so the loaded picture would not be fitted or zoomed to
                        // its real size.
                        attacher.update();
                    }
                });
        return photoView;
    }
}
