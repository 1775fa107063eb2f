/*
 * Lets the user pick one or several photos from the device's image store, grouped by folder, or
 * shoot a new one with the camera, then posts the choice on the default EventBus and goes back.
 * setupViews reads the launch extras and starts the all-images loader. onLoadFinished turns the
 * cursor rows into folder sets, puts an all-images set in front, and fills the grid with it. The
 * folder popup swaps the grid to a chosen set. Cell taps either finish at once in single mode or
 * toggle membership in mSelectedImages, which the OK label and completeMulti read. The caller's
 * type extra decides the selection limit and which event class is posted.
 */
package com.obvotix.egghome.ui.activity.user.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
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
import com.obvotix.egghome.ui.event.BubbleImageMultiSelectedEvent;
import com.obvotix.egghome.ui.event.ImageMultiSelectedEvent;
import com.obvotix.egghome.ui.event.ImageSingleSelectedEvent;
import com.obvotix.egghome.utils.DensityUtil;
import com.obvotix.egghome.utils.FileUtil;
import com.obvotix.egghome.utils.ImageUtil;
import com.obvotix.egghome.utils.SdcardUtil;
import com.obvotix.egghome.utils.ToastUtil;
import com.obvotix.egghome.widget.GlideApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageGridActivity extends BaseActivity
    implements LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Loader ids handled by onCreateLoader: LOADER_ALL queries every image, and LOADER_CATEGORY only
   * those whose path contains the "path" argument. Only LOADER_ALL is started in this class.
   */
  public static final int LOADER_ALL = 0;
  public static final int LOADER_CATEGORY = 1;

  /**
   * Request code matched in onActivityResult to recognise the camera result.
   */
  public static final int REQ_CAMERA = 1431;
  private static final String BUNDLE_KEY_ISMULTI = "BUNDLE_KEY_ISMULTI";
  private static final String STATE_PHOTO_PATH = "STATE_PHOTO_PATH";
  /**
   * Column order matters: both the loader queries and onLoadFinished address entries by index, 0
   * for the file path, 1 for the display name and 2 for the date added, which is also the sort
   * column. The id column is queried but never read.
   */
  private final String[] IMAGE_PROJECTION = {
      MediaStore.Images.Media.DATA,
      MediaStore.Images.Media.DISPLAY_NAME,
      MediaStore.Images.Media.DATE_ADDED,
      MediaStore.Images.Media._ID };
  /**
   * Grid view types: position 0 is always the camera tile and every later position is an image.
   */
  private static final int ITEM_TYPE_CAMERA = 0;
  private static final int ITEM_TYPE_NORMAL = 1;
  /**
   * Extra keys: TYPE names the calling screen, and SIZE tells how many images that caller already
   * holds, which shrinks the remaining pick limit.
   */
  private static final String TYPE = "TYPE";
  private static final String SIZE = "size";
  @BindView(R.id.toolbar) Toolbar toolbar;

  @BindView(R.id.toolbar_title) TextView title;

  @BindView(R.id.tv_ok) TextView mOkView;

  @BindView(R.id.btn_dir) Button mDirView;

  @BindView(R.id.rl_footer_panel) RelativeLayout mFooterPanelView;

  @BindView(R.id.grid_view) GridView mGridView;

  private ImageSetAdapter mImageSetAdapter;
  private ImageGridAdapter mImageGridAdapter = null;
  private String mCurrentPhotoPath;

  private ListPopupWindow mFolderPopupWindow;

  private boolean mMulti;
  private ArrayList<ImageSet> mImageSetList = new ArrayList<>();

  /**
   * Selection shared by the check-panel clicks, the OK label, completeMulti and the camera result.
   * It is created in setupViews, so every grid callback relies on setupViews having run first.
   */
  private ArrayList<ImageItem> mSelectedImages;

  /**
   * Side length in pixels of a square grid cell, computed in setupViews and also used to size the
   * cover images in the folder list.
   */
  private int mImageGridSize;
  private String type;
  private int size;

  /**
   * Without a size extra, getIntExtra falls back to 0, so an AddTopicActivity caller may pick up
   * to 6 images.
   */
  public static void start(Context context, boolean isMulti, String type) {
    Intent intent = new Intent(context, ImageGridActivity.class);
    intent.putExtra(BUNDLE_KEY_ISMULTI, isMulti);
    intent.putExtra(TYPE, type);
    context.startActivity(intent);
  }

  public static void start(Context context, boolean isMulti, String type, int size) {
    Intent intent = new Intent(context, ImageGridActivity.class);
    intent.putExtra(BUNDLE_KEY_ISMULTI, isMulti);
    intent.putExtra(TYPE, type);
    intent.putExtra(SIZE, size);
    context.startActivity(intent);
  }

  @OnClick(R.id.tv_ok) void OkClick() {
    completeMulti();
  }

  /**
   * The popup is built on first use only. Each open rebinds the adapter to mImageSetList because
   * onLoadFinished may have rebuilt the list since the last open.
   */
  @OnClick(R.id.ll_btn_dir) void showFolderListPopupwindow() {
    if (mFolderPopupWindow == null) {
      createPopupFolderList(DensityUtil.getDisplayWidth(this),
          DensityUtil.getDisplayHeight(this));
    }
    // Dims the window to 30% behind the popup. The dismiss listener installed in
    // createPopupFolderList restores full opacity.
    backgroundAlpha(0.3f);
    mImageSetAdapter.refreshData(mImageSetList);
    mFolderPopupWindow.setAdapter(mImageSetAdapter);
    if (mFolderPopupWindow.isShowing()) {
      mFolderPopupWindow.dismiss();
    } else {
      mFolderPopupWindow.show();
      // 默认选择当前选择的上一个，当目录很多时，直接定位到已选中的条目
      int index = mImageSetAdapter.getSelectIndex();
      // Scrolls to the row just above the selected one. For example, with folder 3 selected the
      // list is positioned at 2; index 0 stays 0 so it never becomes -1.
      index = index == 0 ? index : index - 1;
      mFolderPopupWindow.getListView().setSelection(index);
    }
  }

  /**
   * Both queries read the external image store newest first. The category query wraps the path in
   * LIKE wildcards, so "DCIM" becomes "%DCIM%". Any other id yields null.
   */
  @NonNull @Override
  public Loader onCreateLoader(int id, Bundle args) {
    if (id == LOADER_ALL) {
      return new CursorLoader(this,
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null,
          IMAGE_PROJECTION[2] + " DESC");
    } else if (id == LOADER_CATEGORY) {
      return new CursorLoader(this,
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
          IMAGE_PROJECTION[0] + " like ?", new String[] { "%" + args.getString("path") + "%" },
          IMAGE_PROJECTION[2] + " DESC");
    }
    return null;
  }

  @Override public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

    //按照时间顺序，生成ImageFolder并加入到mImageSetList中
    mImageSetList.clear();
    // When the cursor is null or has no rows, the folder list is left empty and no grid adapter is
    // created.
    if (data != null) {
      List<ImageItem> allImages = new ArrayList<>();
      int count = data.getCount();
      if (count > 0) {
        data.moveToFirst();
        do {
          String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
          String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
          long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
          ImageItem imageItem = new ImageItem(path, name, dateTime);

          allImages.add(imageItem);

          // Folders are keyed by each image's parent directory, and contains and indexOf rely on
          // ImageSet equality. With the newest-first sort, the first image met in a folder becomes
          // its cover. Later images from that folder are appended to the existing set, and their
          // temporary ImageSet is discarded.
          File imageFile = new File(path);
          File parentFile = imageFile.getParentFile();
          ImageSet imageSet = new ImageSet();
          imageSet.setName(parentFile.getName());
          imageSet.setPath(parentFile.getAbsolutePath());
          imageSet.setCover(imageItem);
          if (!mImageSetList.contains(imageSet)) {
            List<ImageItem> images = new ArrayList<>();
            images.add(imageItem);
            imageSet.setImageItems(images);
            mImageSetList.add(imageSet);
          } else {
            ImageSet set = mImageSetList.get(mImageSetList.indexOf(imageSet));
            set.getImageItems().add(imageItem);
          }
        } while (data.moveToNext());

        // The all-images set gets path "/" and goes to index 0 after any equal set is removed, so
        // it is the popup's first row and the initial grid content. allImages.get(0) cannot fail
        // here because count > 0.
        ImageSet allImageSet = new ImageSet();
        allImageSet.setName("全部图片");
        allImageSet.setCover(allImages.get(0));
        allImageSet.setImageItems(allImages);
        allImageSet.setPath("/");
        if (mImageSetList.contains(allImageSet)) {
          mImageSetList.remove(allImageSet);
        }
        mImageSetList.add(0, allImageSet);
        // Every finished load builds a fresh grid adapter over the all-images list, replacing
        // whatever folder the grid showed before.
        mImageGridAdapter = new ImageGridAdapter(this, mImageSetList.get(0).getImageItems());
        mGridView.setAdapter(mImageGridAdapter);
      }
    }
  }

  @Override public void onLoaderReset(Loader loader) {

  }

  /**
   * Backs the folder popup. It shows one row per ImageSet with its cover, name and image count,
   * and marks only the row at lastSelected with the indicator.
   */
  class ImageSetAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageSet> mImageSets = new ArrayList<>();
    int lastSelected = 0;
    int mImageSize;

    ImageSetAdapter(Context context) {
      mContext = context;
      mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      mImageSize = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_72);
    }

    /**
     * A non-empty list is adopted by reference, so it shares mImageSetList's contents. A null or
     * empty argument clears whatever list the adapter currently holds instead.
     */
    void refreshData(List<ImageSet> folders) {
      if (folders != null && folders.size() > 0) {
        mImageSets = folders;
      } else {
        mImageSets.clear();
      }
      notifyDataSetChanged();
    }

    @Override public int getCount() {
      return mImageSets.size();
    }

    @Override public ImageSet getItem(int i) {
      return mImageSets.get(i);
    }

    @Override public long getItemId(int i) {
      return i;
    }

    /**
     * Rows are recycled: the ViewHolder constructor stores itself as the view's tag, and a reused
     * convertView hands it back here.
     */
    @Override public View getView(int i, View convertView, ViewGroup viewGroup) {
      ViewHolder viewHolder;
      if (null == convertView) {
        convertView = mInflater.inflate(R.layout.item_select_image_folder, viewGroup, false);
        viewHolder = new ViewHolder(convertView);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }

      viewHolder.bindData(getItem(i));
      if (lastSelected == i) {
        viewHolder.mIndicatorView.setVisibility(View.VISIBLE);
      } else {
        viewHolder.mIndicatorView.setVisibility(View.INVISIBLE);
      }

      return convertView;
    }

    int getSelectIndex() {
      return lastSelected;
    }

    /**
     * Redraws only when the index actually changes, which moves the indicator to the newly chosen
     * row.
     */
    public void setSelectIndex(int i) {
      if (lastSelected == i) return;
      lastSelected = i;
      notifyDataSetChanged();
    }

    class ViewHolder {
      @BindView(R.id.iv_cover) ImageView mCoverView;
      @BindView(R.id.tv_name) TextView mNameView;
      @BindView(R.id.tv_size) TextView mSizeView;
      @BindView(R.id.iv_indicator) ImageView mIndicatorView;

      @BindString(R.string.pic_select_folder_pic_count) String folderPicCount;

      ViewHolder(View view) {
        ButterKnife.bind(this, view);
        view.setTag(this);
      }

      void bindData(ImageSet data) {
        mNameView.setText(data.getName());
        mSizeView.setText(String.format(folderPicCount, data.getImageItems().size()));
        // Covers are decoded at three quarters of the grid cell size using integer division. For
        // example, 356 gives 356 / 4 * 3 = 267 pixels. Disk caching is turned off.
        GlideApp.with(mContext)
            .load(new File(data.getCover().getPath()))
            .centerCrop()
            .thumbnail(0.5f)
            .override(mImageGridSize / 4 * 3,mImageGridSize / 4 * 3)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.ic_image_place_holder)
            .into(mCoverView);
      }
    }
  }

  /**
   * Grid over one folder's images, with the camera tile prepended. The count is size + 1, and
   * position p shows mImages.get(p - 1), so position 5 shows index 4.
   */
  class ImageGridAdapter extends BaseAdapter {

    List<ImageItem> mImages;
    Context mContext;

    ImageGridAdapter(Context context, List<ImageItem> images) {
      mContext = context;
      this.mImages = images;
    }

    @Override public int getViewTypeCount() {
      return 2;
    }

    @Override public int getItemViewType(int position) {
      return position == 0 ? ITEM_TYPE_CAMERA : ITEM_TYPE_NORMAL;
    }

    @Override public int getCount() {
      return mImages.size() + 1;
    }

    @Override public ImageItem getItem(int position) {
      return position == 0 ? null : mImages.get(position - 1);
    }

    @Override public long getItemId(int i) {
      return i;
    }

    /**
     * Because getViewTypeCount returns 2, the list recycles image cells only into image positions,
     * which makes the tag cast safe. The camera tile is inflated anew on every call and always
     * launches takePicture.
     */
    @SuppressLint("InflateParams") @Override public View getView(int i, View convertView, ViewGroup viewGroup) {
      int viewType = getItemViewType(i);
      if (viewType == ITEM_TYPE_CAMERA) {
        convertView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_select_image_camera, viewGroup, false);
        convertView.setTag(null);
        convertView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            takePicture();
          }
        });
      } else {
        ViewHolder holder;
        if (convertView == null) {
          convertView =
              LayoutInflater.from(mContext).inflate(R.layout.item_select_image, null);
          holder = new ViewHolder(convertView);
          convertView.setTag(holder);
        } else {
          holder = (ViewHolder) convertView.getTag();
        }
        final ImageItem item = getItem(i);

        ViewGroup.LayoutParams layoutParams = holder.mThumbView.getLayoutParams();
        // Forces each thumbnail to a square of mImageGridSize pixels.
        layoutParams.width = layoutParams.height = mImageGridSize;

        holder.mThumbView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (mMulti) {

            }
          }
        });

        GlideApp.with(mContext)
            .load(new File(item.getPath()))
            .centerCrop()
            .thumbnail(0.5f)
            .override(mImageGridSize / 4 * 3,mImageGridSize / 4 * 3)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.ic_image_place_holder).into(holder.mThumbView);

        // In multi mode, the check mark reflects whether mSelectedImages contains the item, which
        // relies on ImageItem equality. In single mode the mark is hidden.
        if (mMulti) {
          holder.imgCheck.setVisibility(View.VISIBLE);
          if (mSelectedImages.contains(item)) {
            holder.imgCheck.setImageResource(R.drawable.ic_comm_checkbox_on);
          } else {
            holder.imgCheck.setImageResource(R.drawable.ic_comm_checkbox_off);
          }
        } else {
          holder.imgCheck.setVisibility(View.GONE);
        }

        // A View keeps one click listener, so this is the one that runs. A thumbnail tap finishes
        // immediately in single mode and does nothing in multi mode.
        holder.mThumbView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (!mMulti) {
              completeSingle(item);
            }
          }
        });

        // A tap removes a selected item; otherwise it adds the item within a limit. For
        // AddTopicActivity, the file must pass FileUtil.checkImgFileSize and the count must stay
        // below 6 - size, so size 2 allows 4 picks. Every other caller allows only 1. An
        // IOException is only logged and leaves the selection unchanged. In all cases the grid
        // redraws and the OK label updates.
        holder.mThumbCheckPanel.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            if (mSelectedImages.contains(item)) {
              mSelectedImages.remove(item);
            } else {
              if("AddTopicActivity".equals(type)){
                try {
                  if (FileUtil.checkImgFileSize(item.getPath())){
                    if (mSelectedImages.size() < 6-size) {
                      mSelectedImages.add(item);
                    } else {
                      ToastUtil.normal(mContext, "最多选择"+(6-size)+"张图片", true).show();
                    }
                  }else {
                    ToastUtil.warning(mContext, "图片太大不能添加").show();
                  }
                } catch (IOException e) {
                  e.printStackTrace();
                }
              } else {
                if (mSelectedImages.size() < 1) {
                  mSelectedImages.add(item);
                } else {
                  ToastUtil.normal(mContext, "最多选择1张图片", true).show();
                }
              }
            }
            notifyDataSetChanged();
            refreshOkView();
          }
        });
      }
      return convertView;
    }

    /**
     * A null or empty list keeps the current images, but the grid is still told to redraw.
     */
    public void refreshData(List<ImageItem> images) {
      if (images != null && images.size() > 0) {
        mImages = images;
      }
      notifyDataSetChanged();
    }

    class ViewHolder {
      @BindView(R.id.iv_thumb) ImageView mThumbView;
      @BindView(R.id.fl_thumb_check_panel) FrameLayout mThumbCheckPanel;
      @BindView(R.id.iv_thumb_check) ImageView imgCheck;

      ViewHolder(View view) {
        ButterKnife.bind(this, view);
        view.setTag(this);
      }
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_image_grid;
  }

  @Override protected void setupViews(Bundle savedInstanceState) {
    if (toolbar != null) {
      toolbar.setTitle("");
      title.setText("图片");
      setSupportActionBar(toolbar);
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          onBackPressed();
        }
      });
    }
    // Launch extras default to single mode, a null type and a size of 0.
    mMulti = getIntent().getBooleanExtra(BUNDLE_KEY_ISMULTI, false);
    type = getIntent().getStringExtra(TYPE);
    size = getIntent().getIntExtra(SIZE, 0);
    if (mSelectedImages == null) {
      mSelectedImages = new ArrayList<>();
    }

    // In multi mode the OK label starts disabled and is then synced with the current selection
    // count.
    if (mMulti) {
      mOkView.setVisibility(View.VISIBLE);
      mOkView.setEnabled(false);
      if (mSelectedImages != null || !mSelectedImages.isEmpty()) {
        refreshOkView();
      }
    } else {
      mOkView.setVisibility(View.GONE);
    }
    // Three columns across the screen width, less two gaps. If dip2px(2) returns 6 on a
    // 1080-pixel-wide screen, each cell is (1080 - 12) / 3 = 356 pixels.
    mImageGridSize = (DensityUtil.getDisplayWidth(this) - ImageUtil.dip2px(2) * 2) / 3;

    //init data & views
    getSupportLoaderManager().initLoader(LOADER_ALL, null, this);
    mImageSetAdapter = new ImageSetAdapter(this);
    mImageSetAdapter.refreshData(mImageSetList);

  }

  private void takePicture() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Nothing happens when no app handles ACTION_IMAGE_CAPTURE. createImageSaveFile records the
    // target path in mCurrentPhotoPath before launch, which onActivityResult needs afterwards.
    if (intent.resolveActivity(getPackageManager()) != null) {
      File imageFile = createImageSaveFile();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配android7.0
        Uri photoUri = FileProvider.getUriForFile(this,
            "com.obvotix.egghome.fileprovider", imageFile);//通过FileProvider创建一个content类型的Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
      } else {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
      }
      startActivityForResult(intent, REQ_CAMERA);
    }
  }

  /**
   * Writes into the app's temporary folder, creating it if needed, when external storage is
   * writable, and into the data directory otherwise. The base name is the current time in
   * milliseconds, so onActivityResult can parse it back as the item's date.
   */
  private File createImageSaveFile() {
    File cachePath;
    if (SdcardUtil.hasSdcardAndCanWrite()) {
      cachePath = new File(AppContext.getTmpFolderPath());
      if (!cachePath.exists()) {
        cachePath.mkdirs();
      }
    } else {
      cachePath = Environment.getDataDirectory();
    }
    String name = System.currentTimeMillis() + ".png";
    mCurrentPhotoPath = cachePath + "/" + name;
    return new File(mCurrentPhotoPath);
  }

  /**
   * The popup spans the full display width and 5/8 of its height, so 1920 pixels gives 1200. It is
   * anchored to the footer panel and modal.
   */
  private void createPopupFolderList(int width, int height) {
    mFolderPopupWindow = new ListPopupWindow(this);
    mFolderPopupWindow.setAdapter(mImageSetAdapter);
    mFolderPopupWindow.setContentWidth(width);
    mFolderPopupWindow.setWidth(width);
    mFolderPopupWindow.setHeight(height * 5 / 8);
    mFolderPopupWindow.setAnchorView(mFooterPanelView);
    mFolderPopupWindow.setModal(true);
    mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        backgroundAlpha(1f);
      }
    });

    mFolderPopupWindow.setAnimationStyle(R.style.ImageFolderPopupwindowAnimStyle);
    mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(final AdapterView<?> adapterView, View view,
          final int position, long id) {
        // The indicator moves at once. After 100 ms the popup closes, the grid switches to the
        // tapped set's images, the folder button shows its name and the grid scrolls back to the
        // top.
        mImageSetAdapter.setSelectIndex(position);
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            mFolderPopupWindow.dismiss();
            ImageSet imageSet = (ImageSet) adapterView.getAdapter().getItem(position);
            if (null != imageSet) {
              mImageGridAdapter.refreshData(imageSet.getImageItems());
              mDirView.setText(imageSet.getName());
            }
            mGridView.smoothScrollToPosition(0);//滑动到第一项
          }
        }, 100);

      }
    });
  }

  /**
   * Changes the whole window's alpha: 0.3 while the folder popup is open and 1 when it closes.
   */
  public void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = bgAlpha; //0.0-1.0
    getWindow().setAttributes(lp);
  }

  /**
   * AddTopicActivity receives a BubbleImageMultiSelectedEvent; every other caller receives an
   * ImageMultiSelectedEvent. Both carry mSelectedImages, and the activity then goes back.
   */
  private void completeMulti() {
    if ("AddTopicActivity".equals(type)) {
      EventBus.getDefault()
          .post(new BubbleImageMultiSelectedEvent(mSelectedImages));
    } else {
      EventBus.getDefault().post(new ImageMultiSelectedEvent(mSelectedImages));
    }
    onBackPressed();
  }

  /**
   * The two bubble-reply callers get the pick wrapped in a one-item list inside a
   * BubbleImageMultiSelectedEvent. All other callers get an ImageSingleSelectedEvent. Both events
   * include the type.
   */
  private void completeSingle(ImageItem selectedItem) {
    if ("BubbleReplyFragment".equals(type) || "BubbleReplyReplyFragment".equals(type)) {
      ArrayList<ImageItem> items = new ArrayList<>();
      items.add(selectedItem);
      EventBus.getDefault().post(new BubbleImageMultiSelectedEvent(items,type));
    } else {
      EventBus.getDefault().post(new ImageSingleSelectedEvent(selectedItem,type));
    }
    onBackPressed();
  }

  /**
   * A non-empty selection enables OK and shows the count through a format string. An empty one
   * restores the plain label and disables the button.
   */
  @SuppressLint("StringFormatMatches") private void refreshOkView() {
    if (mSelectedImages.size() > 0) {
      mOkView.setEnabled(true);
      mOkView.setText(getResources().getString(R.string.pic_select_select_complete,
          mSelectedImages.size()));
    } else {
      mOkView.setText(getResources().getString(R.string.pic_select_complete));
      mOkView.setEnabled(false);
    }
  }

  /**
   * Keeps the pending photo path across recreation, since the camera result may arrive after the
   * activity is rebuilt.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(STATE_PHOTO_PATH, mCurrentPhotoPath);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    mCurrentPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
  }

  /**
   * Only a successful camera result in multi mode is used. The new photo becomes an ImageItem
   * whose date is the numeric file name from createImageSaveFile. It is appended straight to the
   * selection, and the selection completes at once. In single mode the shot is not used.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (REQ_CAMERA == requestCode) {
        if (mMulti) {
          String path = mCurrentPhotoPath;
          String name = FileUtil.getFileNameWithExt(mCurrentPhotoPath);
          long dateTime = Long.parseLong(FileUtil.getFileName(mCurrentPhotoPath));
          ImageItem image = new ImageItem(path, name, dateTime);
          mSelectedImages.add(image);
          completeMulti();
        }
      }
    }
  }
}
