/*
 * Shows the device's videos as a grid of square cells, each a third of the screen wide, and
 * returns the user's pick through EventBus events. Once the storage permission is granted,
 * setupViews starts the LOADER_ALL cursor loader. onLoadFinished turns each MediaStore row into an
 * ImageItem with its duration and size, groups the items by parent folder into mImageSetList, and
 * puts a combined set at index 0 whose items go to VideoGridAdapter. The folder button shows
 * ImageSetAdapter over that same list in a popup, and picking a folder swaps the grid's data. In
 * single mode a tap that passes the size and duration checks posts VideoSingleSelectedEvent; in
 * multi mode the check panel toggles mSelectedImages and OK posts VideoMultiSelectedEvent.
 */
package com.obvotix.egghome.ui.activity.user.task.bubble;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.R;
import com.obvotix.egghome.bean.ImageItem;
import com.obvotix.egghome.bean.ImageSet;
import com.obvotix.egghome.ui.base.BaseActivity;
import com.obvotix.egghome.ui.event.VideoMultiSelectedEvent;
import com.obvotix.egghome.ui.event.VideoSingleSelectedEvent;
import com.obvotix.egghome.utils.DensityUtil;
import com.obvotix.egghome.utils.FileUtil;
import com.obvotix.egghome.utils.ImageUtil;
import com.obvotix.egghome.utils.SdcardUtil;
import com.obvotix.egghome.utils.TimeSwitch;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.utils.ViewUtil;
import com.obvotix.egghome.widget.GlideApp;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * The inner adapters read the activity's fields directly (mMulti, mSelectedImages,
 * mImageGridSize), so they only work as inner classes of a live instance.
 */
public class VideoGridActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Request code for the capture intent; onActivityResult acts only when the result carries this
     * code and RESULT_OK.
     */
    public final static int REQ_CAMERA = 1431;
    /**
     * Loader ids used by onCreateLoader: LOADER_ALL queries every external video, while
     * LOADER_CATEGORY filters by a "path" string that must be supplied in the args bundle.
     */
    public static final int LOADER_ALL = 0;
    public static final int LOADER_CATEGORY = 1;


    private static final String BUNDLE_KEY_ISMULTI = "BUNDLE_KEY_ISMULTI";
    private static final String BUNDLE_KEY_TAGGER = "BUNDLE_KEY_TAGGER";

    /* Adapter view type*/
    private static final int ITEM_TYPE_CAMERA = 0;
    private static final int ITEM_TYPE_NORMAL = 1;

    /**
     * Columns are read by position: index 0 is the file path (also used in the LIKE filter), 1 is
     * the display name and 2 is the date added (also the sort key).
     */
    private final String[] IMAGE_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media._ID
    };

    @BindView(R.id.rl_footer_panel)
    RelativeLayout mFooterPanelView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.grid_view)
    GridView mGridView;

    @BindView(R.id.btn_dir)
    Button mDirView;

    @BindView(R.id.tv_ok)
    TextView mOkView;


    private VideoGridAdapter mVideoGridAdapter = null;


    // 是否多选
    private boolean mMulti;
    /**
     * Passed back unchanged inside VideoSingleSelectedEvent, so the receiver can tell which caller
     * the pick belongs to.
     */
    private String targger;

    /**
     * Shared by the grid adapter, refreshOkView and completeMulti; the check icons and the OK
     * label both follow its contents.
     */
    private ArrayList<ImageItem> mSelectedImages;
    /**
     * Rebuilt on every load, with the combined set at index 0. ImageSetAdapter holds this same
     * list by reference once it has been refreshed with a non-empty list.
     */
    private ArrayList<ImageSet> mImageSetList = new ArrayList<>();

    private ListPopupWindow mFolderPopupWindow;
    private ImageSetAdapter mImageSetAdapter;
    private String mCurrentPhotoPath;
    /**
     * Edge length of a grid cell in pixels. For example, a 1080 px display with dip2px(2)
     * returning 6 gives (1080 - 12) / 3 = 356.
     */
    private int mImageGridSize;

    /**
     * The boolean extra selects multi mode, and the string comes back as targger in the
     * single-select event.
     */
    public static void start(Context context, boolean multiSelected, String targger) {
        Intent intent = new Intent(context, VideoGridActivity.class);
        intent.putExtra(BUNDLE_KEY_ISMULTI, multiSelected);
        intent.putExtra(BUNDLE_KEY_TAGGER, targger);
        intent.putExtra("title", "选择视频");
        context.startActivity(intent);
    }

    @SneakyThrows
    public static ImageItem setVideoInfo(ImageItem imageItem) {
        if (imageItem.getVideo_durationStr() == null) {
            String videoPath = imageItem.getPath();
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(videoPath);
            String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            retr.release();
            // Metadata durations are in milliseconds and are cut down to whole seconds, so
            // "125400" gives 125. Missing metadata gives 0, and width and height also default to
            // 0.
            long durationSec = TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration) / 1000;
            imageItem.setVideo_duration(durationSec);
            imageItem.setVideo_durationStr(TimeSwitch.secondToTime(durationSec));
            imageItem.setVideo_width(TextUtils.isEmpty(width) ? 0 : Long.parseLong(width));
            imageItem.setVideo_height(TextUtils.isEmpty(height) ? 0 : Long.parseLong(height));
        }
        return imageItem;
    }

    @OnClick(R.id.tv_ok)
    void OkClick() {
        completeMulti();
    }

    /**
     * Does nothing until the permission callback has created mImageSetAdapter. The popup is built
     * on first use and then toggled.
     */
    @OnClick(R.id.btn_dir)
    void showFolderListPopupwindow() {
        if (mImageSetAdapter == null) {
            return;
        }
        if (mFolderPopupWindow == null) {
            createPopupFolderList(DensityUtil.getDisplayWidth(this), DensityUtil.getDisplayHeight(this));
        }

        // The window is dimmed even on the dismiss path; the dismiss listener set in
        // createPopupFolderList puts the alpha back to 1.0.
        backgroundAlpha(0.3f);
        // The adapter was first refreshed while the list was still empty, so it is refreshed again
        // here to pick up the loaded folders.
        mImageSetAdapter.refreshData(mImageSetList);
        mFolderPopupWindow.setAdapter(mImageSetAdapter);
        if (mFolderPopupWindow.isShowing()) {
            mFolderPopupWindow.dismiss();
        } else {
            mFolderPopupWindow.show();

            // Scrolls so that one row above the selected folder stays visible. If folder 3 is
            // selected, row 2 is placed at the top; folder 0 stays at 0.
            int index = mImageSetAdapter.getSelectIndex();
            index = index == 0 ? index : index - 1;
            mFolderPopupWindow.getListView().setSelection(index);
        }
    }

    /**
     * Returns null for any other id. For LOADER_CATEGORY the args must not be null. A path of
     * "/a/b" becomes the pattern "%/a/b%", which matches any file path containing it. Both queries
     * return the newest videos first.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        if (id == LOADER_ALL)
            cursorLoader = new CursorLoader(this,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    null,
                    null,
                    IMAGE_PROJECTION[2] + " DESC");
        else if (id == LOADER_CATEGORY)
            cursorLoader = new CursorLoader(this,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    IMAGE_PROJECTION[0] + " like ?",
                    new String[]{"%" + args.getString("path") + "%"},
                    IMAGE_PROJECTION[2] + " DESC");

        return cursorLoader;
    }

    /**
     * Reads the full cursor on the calling thread. This includes a metadata read per video through
     * setVideoInfo, so load time grows with the number of files.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mImageSetList.clear();
        mDirView.setText("全部视频");
        if (data != null) {
            List<ImageItem> temp = new ArrayList<>();
            int count = data.getCount();
            if (count > 0) {
                data.moveToFirst();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));


                    ImageItem imageItem = new ImageItem(path, name, dateTime);

                    setVideoInfo(imageItem);
                    temp.add(imageItem);

                    File imageFile = new File(path);
                    // Each path is assumed to have a parent directory, since its name and path
                    // name the folder set.
                    File imageParentFile = imageFile.getParentFile();
                    ImageSet imageSet = new ImageSet();

                    imageSet.setName(imageParentFile.getName());
                    imageSet.setPath(imageParentFile.getAbsolutePath());
                    imageSet.setCover(imageItem);

                    // Lookup goes through ImageSet equality. When an equal set already exists, the
                    // new object is dropped and the item is appended to the existing set, so that
                    // set keeps the cover of its first row, which is its newest video given the
                    // DESC order.
                    if (!mImageSetList.contains(imageSet)) {
                        List<ImageItem> imageItems = new ArrayList<>();
                        imageItems.add(imageItem);
                        imageSet.setImageItems(imageItems);
                        mImageSetList.add(imageSet);
                    } else {
                        mImageSetList.get(mImageSetList.indexOf(imageSet)).getImageItems().add(imageItem);
                    }
                } while (data.moveToNext());

                // The combined set takes the newest video overall as its cover. Any equal set is
                // removed before it is inserted at index 0, which matches ImageSetAdapter's
                // default selection of 0.
                ImageSet imageSetAll = new ImageSet();
                imageSetAll.setName("全部视频");
                imageSetAll.setCover(temp.get(0));
                imageSetAll.setImageItems(temp);
                imageSetAll.setPath("/");
                if (mImageSetList.contains(imageSetAll)) {
                    mImageSetList.remove(imageSetAll);
                }
                mImageSetList.add(0, imageSetAll);
                // A new adapter is built on each non-empty load. An empty cursor leaves
                // mImageSetList empty and the grid keeps whatever adapter it already had.
                mVideoGridAdapter = new VideoGridAdapter(VideoGridActivity.this, mImageSetList.get(0).getImageItems());
                mGridView.setAdapter(mVideoGridAdapter);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_grid;
    }

    /**
     * The mode is read and the OK view set up before the permission request, because the loader
     * and the folder adapter are created only inside the grant callback.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.black_arrow);
            getSupportActionBar().setTitle("选择视频");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        mMulti = getIntent().getBooleanExtra(BUNDLE_KEY_ISMULTI, false);
        targger = getIntent().getStringExtra(BUNDLE_KEY_TAGGER);
        if (mSelectedImages == null) {
            mSelectedImages = new ArrayList<>();
        }

        if (mMulti) {
            mOkView.setVisibility(View.VISIBLE);
            // OK starts disabled; refreshOkView enables it and shows the count once at least one
            // item is selected.
            mOkView.setEnabled(false);
            if (mSelectedImages != null || !mSelectedImages.isEmpty()) {
                refreshOkView();
            }
        } else {
            mOkView.setVisibility(View.GONE);
        }


        // 计算grid的item显示尺寸
        mImageGridSize = (DensityUtil.getDisplayWidth(this) - (ImageUtil.dip2px(2) * 2)) / 3;

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // Null args are enough here because LOADER_ALL reads no
                                    // arguments.
                                    getSupportLoaderManager().initLoader(LOADER_ALL, null, VideoGridActivity.this);
                                    mImageSetAdapter = new ImageSetAdapter(VideoGridActivity.this);
                                    mImageSetAdapter.refreshData(mImageSetList);
                                } else {
                                    ViewUtil.showMessage(3, "您没有开启文件存储权限，无法继续操作，请在设置中打开权限");
                                }
                            }
                        });

    }

    private void takePicture() {

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                        File photoFile = createImageSaveFile();

                                        if (photoFile != null) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                Uri photoUri = FileProvider.getUriForFile(VideoGridActivity.this,
                                                        "com.obvotix.egghome.fileprovider",
                                                        photoFile);
                                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                            } else {
                                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                            }
                                        }
                                    }
                                    startActivityForResult(takePictureIntent, REQ_CAMERA);
                                } else {
                                    ViewUtil.showMessage(3, "您没有开启文件存储权限，无法继续操作，请在设置中打开权限");
                                }
                            }
                        });
    }


    /**
     * Falls back to the system data directory when the SD card is not writable. The file name is
     * the current millisecond count, so onActivityResult can parse a number back out of
     * mCurrentPhotoPath.
     */
    private File createImageSaveFile() {
        File tmpFolder;
        if (SdcardUtil.hasSdcardAndCanWrite()) {
            tmpFolder = new File(AppContext.getTmpFolderPath());
            if (!tmpFolder.exists()) //判断文件夹是否存在
            {
                tmpFolder.mkdirs(); //创建文件夹
            }
        } else { // 拿不到sdcard权限，用系统数据目录存储
            tmpFolder = Environment.getDataDirectory();
        }

        String photoName = System.currentTimeMillis() + ".png";
        mCurrentPhotoPath = tmpFolder + "/" + photoName;
        return new File(mCurrentPhotoPath);
    }

    /**
     * The list takes the full display width and 5/8 of its height (a 1920 px display gives 1200
     * px) and is anchored to the footer panel. As a modal window it takes outside touches.
     */
    private void createPopupFolderList(int width, int height) {
        mFolderPopupWindow = new ListPopupWindow(this);
        mFolderPopupWindow.setAdapter(mImageSetAdapter);
        mFolderPopupWindow.setContentWidth(width);
        mFolderPopupWindow.setWidth(width);
        mFolderPopupWindow.setHeight(height * 5 / 8);
        mFolderPopupWindow.setAnchorView(mFooterPanelView);
        mFolderPopupWindow.setModal(true);
        mDirView.setText("全部视频");
        mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        mFolderPopupWindow.setAnimationStyle(R.style.ImageFolderPopupwindowAnimStyle);
        mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> tempAdapterView, final View view, final int i, long l) {
                // The indicator moves at once; the 100 ms delay below keeps the popup open long
                // enough for that change to be seen before it closes and the grid is reloaded.
                mImageSetAdapter.setSelectIndex(i);


                final int index = i;
                final AdapterView<?> adapterView = tempAdapterView;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFolderPopupWindow.dismiss();
                        ImageSet imageSet = (ImageSet) adapterView.getAdapter().getItem(index);

                        if (null != imageSet) {
                            // 刷新视频列表
                            mVideoGridAdapter.refreshData(imageSet.getImageItems());
                            mDirView.setText(imageSet.getName());
                        }
                        // Scrolls back to the top, since the new folder's list can be shorter than
                        // the old scroll position.
                        mGridView.smoothScrollToPosition(0);
                    }
                }, 100L);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window; 0.3 dims it behind the popup and 1.0
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The activity is left first and the event posted afterwards, so subscribers get the selection
     * after this screen has started to close.
     */
    private void completeMulti() {
        this.onBackPressed();
        EventBus.getDefault().post(new VideoMultiSelectedEvent(mSelectedImages));
    }

    private void completeSingle(ImageItem imageItem) {
        this.onBackPressed();
        EventBus.getDefault().post(new VideoSingleSelectedEvent(imageItem, targger));
    }

    /**
     * The counted label is formatted with the selection size, so 3 selected items fill the
     * resource's placeholder with 3; an empty selection switches back to the plain label and
     * disables the button.
     */
    @SuppressLint("StringFormatMatches")
    private void refreshOkView() {
        if (mSelectedImages.size() > 0) {
            mOkView.setEnabled(true);
            mOkView.setText(getResources().getString(R.string.pic_select_select_complete, mSelectedImages.size()));
        } else {
            mOkView.setText(getResources().getString(R.string.pic_select_complete));
            mOkView.setEnabled(false);
        }
    }

    /**
     * Only multi mode handles the captured file: it is wrapped as an ImageItem, added to the
     * selection and completed straight away. In single mode the result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQ_CAMERA) {
            if (mMulti) { // 多选时加入拍摄结果并完成
                String imgFilePath = mCurrentPhotoPath;
                String imgFileName = FileUtil.getFileNameWithExt(mCurrentPhotoPath);
                // Relies on createImageSaveFile having named the file with a millisecond number;
                // any other name would make parseLong throw.
                long lastModifyTime = Long.parseLong(FileUtil.getFileName(mCurrentPhotoPath));

                ImageItem imageItem = new ImageItem(imgFilePath, imgFileName, lastModifyTime);

                setVideoInfo(imageItem);
                mSelectedImages.add(imageItem);

                completeMulti(); // 立即回调
            }
        }
    }

    /**
     * Shows the items of the currently chosen ImageSet. mImages is the set's own list, not a copy,
     * and refreshData replaces that reference.
     */
    class VideoGridAdapter extends BaseAdapter {

        Context mContext;

        List<ImageItem> mImages;

        public VideoGridAdapter(Context context, List<ImageItem> mImages) {
            this.mContext = context;
            this.mImages = mImages;
        }

        /**
         * With a single view type, any recycled convertView carries a ViewHolder tag and can be
         * reused.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return ITEM_TYPE_NORMAL;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            int itemViewType = getItemViewType(position);

            if (itemViewType == ITEM_TYPE_CAMERA) { // 相机icon
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_image_camera, parent, false);
                convertView.setTag(null);

                // 事件在外层布局上
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePicture();
                    }
                });
            } else {
                ViewHolder holder;

                if (convertView == null) {
                    // The layout is inflated without a parent, and the thumbnail's layout params
                    // are then overwritten to a square of mImageGridSize.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_video, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final ImageItem item = getItem(position);

                ViewGroup.LayoutParams lp = holder.mThumbView.getLayoutParams();
                lp.width = lp.height = mImageGridSize;

                holder.mThumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMulti) {
                        }
                    }
                });

                // The decode size is three quarters of the cell, with the division done first: 356
                // / 4 * 3 = 89 * 3 = 267. With the disk cache off, each bind decodes the file
                // again.
                GlideApp.with(mContext)
                        .load(new File(item.getPath()))
                        .centerCrop()
                        .thumbnail(0.5f)
                        .override(mImageGridSize / 4 * 3, mImageGridSize / 4 * 3)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_image_place_holder)
                        .into(holder.mThumbView);

                if (mMulti) {
                    holder.imgCheck.setVisibility(View.VISIBLE);

                    // The check icon is recomputed on every bind from membership in
                    // mSelectedImages, so recycled cells never keep a stale check state.
                    if (mSelectedImages.contains(item)) {
                        holder.imgCheck.setImageResource(R.drawable.ic_comm_checkbox_on);
                    } else {
                        holder.imgCheck.setImageResource(R.drawable.ic_comm_checkbox_off);
                    }
                } else {
                    holder.imgCheck.setVisibility(View.GONE);
                }

                holder.mThumbView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 单选模式下选中的时候直接回调完成
                                if (!mMulti) {
                                    // Both the file size check and the duration check must pass
                                    // before the single pick completes.
                                    if (FileUtil.checkVideoFileSize(item.getPath()) && FileUtil.checkVideoDuration(item.getPath())) {
                                        completeSingle(item);
                                    } else {
                                        ToastUtil.warning(mContext, "视频太大或太长，请重新选择").show();
                                    }
                                }
                            }
                        }
                );

                // Toggles the item: an item already in the list is removed; otherwise it is added
                // only while fewer than 10 are held. Redrawing the grid updates every check icon,
                // and refreshOkView updates the button.
                holder.mThumbCheckPanel.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mSelectedImages.contains(item)) {
                                    mSelectedImages.remove(item);
                                } else {
                                    if (mSelectedImages.size() < 10) {
                                        mSelectedImages.add(item);
                                    } else {
                                        ViewUtil.showMessage(3, "最多一次选" + 9 + "张");
                                    }
                                }
                                notifyDataSetChanged();
                                refreshOkView();
                            }
                        }
                );

                // The duration string was filled by setVideoInfo when the cursor was read, so
                // binding does not touch the file's metadata.
                holder.duration_text.setText(item.getVideo_durationStr());
            }
            return convertView;
        }

        /**
         * 刷新数据, 非法的数据不会刷新
         *
         * @param imageList {@link ImageItem}
         */
        public void refreshData(List<ImageItem> imageList) {
            // A null or empty list keeps the current data, but the adapter still notifies and so
            // redraws.
            if (imageList != null && imageList.size() > 0)
                mImages = imageList;
            notifyDataSetChanged();
        }

        /**
         * Its fields are filled by the generated
         * VideoGridActivity$VideoGridAdapter$ViewHolder_ViewBinding, so the annotated ids must
         * exist in item_select_video.
         */
        class ViewHolder {

            @BindView(R.id.iv_thumb)
            ImageView mThumbView;

            @BindView(R.id.fl_thumb_check_panel)
            FrameLayout mThumbCheckPanel;

            @BindView(R.id.iv_thumb_check)
            ImageView imgCheck;

            @BindView(R.id.duration_text)
            TextView duration_text;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
                view.setTag(this);
            }
        }
    }

    /**
     * 文件夹Adapter
     */
    class ImageSetAdapter extends BaseAdapter {


        /**
         * Position of the highlighted folder row; 0 is the combined set that onLoadFinished puts
         * first.
         */
        int lastSelected = 0;

        private Context mContext;

        private LayoutInflater mInflater;
        private List<ImageSet> mImageSets = new ArrayList<>();

        int mImageSize;

        public ImageSetAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mImageSize = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_72);
        }

        /**
         * A non-empty list is adopted by reference, not copied, so later changes to mImageSetList
         * show up here. A null or empty list clears whatever list is currently held.
         */
        public void refreshData(List<ImageSet> imageSets) {
            if (imageSets != null && imageSets.size() > 0)
                mImageSets = imageSets;
            else
                mImageSets.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mImageSets.size();
        }

        @Override
        public ImageSet getItem(int i) {
            return mImageSets.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A new row gets its holder through the ViewHolder constructor, which sets the tag;
         * recycled rows read the holder back from that tag.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_select_image_folder, viewGroup, false);
                holder = new ViewHolder(view);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.bindData(getItem(i));
            if (lastSelected == i) {
                holder.mIndicatorView.setVisibility(View.VISIBLE);
            } else {
                holder.mIndicatorView.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        public int getSelectIndex() {
            return lastSelected;
        }

        /**
         * Skips the redraw when the index is unchanged; otherwise rebinding moves the indicator to
         * the new row.
         */
        public void setSelectIndex(int index) {
            if (lastSelected == index) return;
            lastSelected = index;
            //刷数据显示选中状态
            notifyDataSetChanged();
        }

        class ViewHolder {

            @BindView(R.id.iv_cover)
            ImageView mCoverView;

            @BindView(R.id.tv_name)
            TextView mNameView;

            @BindView(R.id.tv_size)
            TextView mSizeView;

            @BindView(R.id.iv_indicator)
            ImageView mIndicatorView;

            @BindString(R.string.pic_select_folder_pic_count)
            String folderPicCount;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
                view.setTag(this);
            }

            /**
             * The format string receives the folder's item count, so a folder with 12 videos
             * formats 12 into it. A cover must be present, and the thumbnail size comes from the
             * activity's mImageGridSize, the same size the grid cells use.
             */
            void bindData(ImageSet data) {
                mNameView.setText(data.getName());
                mSizeView.setText(String.format(folderPicCount, data.getImageItems().size()));

                GlideApp.with(mContext)
                        .load(new File(data.getCover().getPath()))
                        .centerCrop()
                        .thumbnail(0.5f)
                        .override(mImageGridSize / 4 * 3, mImageGridSize / 4 * 3)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_image_place_holder)
                        .into(mCoverView);
            }
        }
    }
}
