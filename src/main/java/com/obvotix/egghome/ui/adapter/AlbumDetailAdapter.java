/*
 * Feeds a ViewPager with one zoomable picture page per album item, building each page through
 * BubbleImageDetailAdapter.createPage and AppContext.imgUrl. Pages are plain views: the view
 * itself is the key returned from instantiateItem, which isViewFromObject compares by identity and
 * destroyItem removes.
 */
package com.obvotix.egghome.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.api.response.model.PostAlbums;

import java.util.List;

/**
 * Pages of zoomable pictures, one per album item (its resource, else its thumbnail).
 */
public class AlbumDetailAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<PostAlbums> mAlbums;

    public AlbumDetailAdapter(Context context, List<PostAlbums> albums) {
        mContext = context;
        mAlbums = albums;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager has no position to ask instantiateItem for.
        return mAlbums == null ? 0 : mAlbums.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PostAlbums album = mAlbums.get(position);
        // TextUtils.isEmpty treats null and "" alike, so either one makes the page use the
        // thumbnail.
        String path = TextUtils.isEmpty(album.getResource()) ? album.getThumbnail() : album.getResource();
        View page = BubbleImageDetailAdapter.createPage(mContext, AppContext.imgUrl(path));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
