/*
 * Shows one camera's photos and videos that are stored on the phone, split into a snapshots page
 * and a videos page of a ViewPager, each a three-column grid. Both pages query a local media
 * database for the same calendar month, held in monthCalendar, and picking another month reloads
 * both lists. Each page keeps its own list, adapter, select-mode flag and select-all flag in
 * two-element arrays indexed by page position. Every bean stores its page in pageIndex so the view
 * holder can reach that state. updateSelectModeViews swaps the title bar between normal and
 * select-mode buttons and redraws the current grid; in select mode, checked items can be deleted
 * from the database after a confirmation.
 */
package com.torvarix.smarthome.activity.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.CameraMediaBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.database.CameraMediaDatabase;
import com.torvarix.smarthome.dialog.DatePickerBottomWheelViewDialog;
import com.torvarix.smarthome.scene.TitleNavigatorAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.hg.library.Action;
import org.hg.library.ValueConsumer;
import org.hg.library.activity.GalleryActivity;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.adapter.StaticPagerAdapter;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ViewUtils;
import org.hg.library.util.VideoThumbLoader;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGSquaredImageView;
import org.hg.videoplayer.activity.VideoPlayerActivity;

public class LocalStorageMediaCenterActivity extends BaseActivity {
    /**
     * Page positions; they index mediaLists, adapters, mediaTypes, selectMode and allChecked, and
     * are passed as the "flag" extra.
     */
    private static final int TAB_SNAPSHOTS = 0;
    private static final int TAB_VIDEOS = 1;

    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @BindView(R.id.btn_left)
    View btn_left;

    @BindView(R.id.container_select_all)
    View container_select_all;
    @BindView(R.id.iv_all_checked)
    ImageView iv_all_checked;

    @BindView(R.id.container_months)
    View container_months;
    @BindView(R.id.tv_months)
    TextView tv_months;

    @BindView(R.id.btn_cancel)
    View btn_cancel;

    @BindView(R.id.btn_right)
    View btn_right;

    @BindView(R.id.btn_delete)
    View btn_delete;

    private String deviceId;

    /**
     * One list per page, shared by reference with that page's MediaAdapter, so refilling it and
     * notifying the adapter updates the grid.
     */
    private ArrayList<CameraMediaBean>[] mediaLists = new ArrayList[]{new ArrayList(), new ArrayList()};
    private MediaAdapter[] adapters = new MediaAdapter[2];
    /**
     * Media type queried for each page: the snapshots page reads type 1 and the videos page type
     * 2, which matches the view holder opening type 1 in the gallery and type 2 in the video
     * player.
     */
    private int[] mediaTypes = new int[]{1, 2};

    /**
     * First moment of the selected month; loadMedia derives its query range from it and the month
     * label shows it.
     */
    private Calendar monthCalendar;

    /**
     * dayFormat labels each grid item with its day; monthFormat labels the month button in
     * year-month form.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    /**
     * Per page: whether checkboxes are shown, and whether every item on that page is checked; each
     * page's pair changes independently.
     */
    private boolean[] selectMode = new boolean[]{false, false};
    private boolean[] allChecked = new boolean[]{false, false};

    public static void start(Context context) {
        // The media is kept per camera, so the camera that gives the did is picked first.
        CameraMediaCenterActivity.startForLocalStorage(context);
    }

    /**
     * Opens on the page given by tab; initViews reads it from "flag".
     */
    private static void startForTab(Context context, String deviceId, int tab) {
        Intent intent = new Intent(context, LocalStorageMediaCenterActivity.class);
        intent.putExtra("did", deviceId);
        intent.putExtra("flag", tab);
        context.startActivity(intent);
    }

    /**
     * Without a "flag" extra, initViews falls back to TAB_SNAPSHOTS.
     */
    public static void startForDevice(Context context, String deviceId) {
        Intent intent = new Intent(context, LocalStorageMediaCenterActivity.class);
        intent.putExtra("did", deviceId);
        context.startActivity(intent);
    }

    public static void startAtVideos(Context context, String deviceId) {
        startForTab(context, deviceId, TAB_VIDEOS);
    }

    /**
     * Reads the flags of the page now shown, so it must run again whenever the page, the mode or
     * the select-all state changes. Only the visible page's adapter is notified; onPageSelected
     * calls this again when the user switches.
     */
    private void updateSelectModeViews() {
        int posit = view_pager.getCurrentItem();

        if (selectMode[posit]) {
            container_select_all.setVisibility(View.VISIBLE);
            btn_left.setVisibility(View.GONE);
            container_months.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.GONE);
            // The select-all icon mirrors allChecked for this page, which updateAllChecked and the
            // select-all button keep current.
            iv_all_checked.setImageResource(allChecked[posit] ? R.mipmap.ic_checkbox_circle_checked_2 : R.mipmap.ic_checkbox_circle_unchecked_2);
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            container_select_all.setVisibility(View.GONE);
            btn_left.setVisibility(View.VISIBLE);
            container_months.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
            btn_right.setVisibility(View.VISIBLE);

            // monthCalendar must be set before the first call; initViews sets it before calling
            // this.
            tv_months.setText(monthFormat.format(monthCalendar.getTime()));

            btn_delete.setVisibility(View.GONE);
        }

        adapters[posit].notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_storage_media_center;
    }

    @Override
    protected void initViews() {
        // An empty or absent did ends the activity right away, before any view or adapter is set
        // up.
        int flag = extraInt("flag", TAB_SNAPSHOTS);
        deviceId = extraString("did", "");
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.show("Did is empty");
            finish();
            return;
        }

        List<String> titles = new ArrayList<>();
        List<View> pageViews = new java.util.ArrayList<View>();

        // Five dp of padding around each grid; with clipToPadding off, items scroll through the
        // padding instead of being cut at it.
        int padding = ViewUtils.dp2px(context, 5.0F);

        RecyclerView snapshotView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.layout_recycler_view, view_pager, false);
        snapshotView.setPadding(padding, padding, padding, padding);
        snapshotView.setClipToPadding(false);
        snapshotView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapters are created here. loadMedia and updateSelectModeViews use them, so this must run
        // before those calls.
        snapshotView.setAdapter(adapters[TAB_SNAPSHOTS] = new MediaAdapter(mediaLists[TAB_SNAPSHOTS]));
        RecyclerView videoView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.layout_recycler_view, view_pager, false);
        videoView.setLayoutManager(new GridLayoutManager(this, 3));
        videoView.setAdapter(adapters[TAB_VIDEOS] = new MediaAdapter(mediaLists[TAB_VIDEOS]));
        videoView.setPadding(padding, padding, padding, padding);
        videoView.setClipToPadding(false);
        pageViews.add(snapshotView);
        titles.add(ResUtils.getString(R.string.snapshots));
        pageViews.add(videoView);
        titles.add(ResUtils.getString(R.string.videos));

        view_pager.setAdapter(new StaticPagerAdapter(pageViews));

        // The titles list is filled in the same order as pageViews, so tab i selects page i.
        magic_indicator.setNavigator(
                new TitleNavigatorAdapter(
                        view_pager,
                        titles,
                        true,
                        getResColor(R.color.gray_666),
                        getResColor(R.color.color_8fc132),
                        getResColor(R.color.color_8fc132)
                )
        );
        // ViewPagerHelper.bind makes the indicator follow the pager's scroll and selection.
        ViewPagerHelper.bind(magic_indicator, view_pager);

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages swaps the title bar to that page's own select-mode state.
                updateSelectModeViews();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Truncated to midnight on the first day of the current month, so each query covers a
        // whole calendar month.
        monthCalendar = Calendar.getInstance();
        monthCalendar.set(Calendar.DATE, 1);
        monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
        monthCalendar.set(Calendar.MINUTE, 0);
        monthCalendar.set(Calendar.SECOND, 0);
        monthCalendar.set(Calendar.MILLISECOND, 0);


        // Both pages are loaded up front, so switching pages needs no query.
        loadMedia(TAB_SNAPSHOTS);
        loadMedia(TAB_VIDEOS);

        updateSelectModeViews();

        // Any flag other than TAB_VIDEOS, including an unknown value, opens the snapshots page.
        if (flag == TAB_VIDEOS) {
            view_pager.setCurrentItem(TAB_VIDEOS);
        } else {
            view_pager.setCurrentItem(TAB_SNAPSHOTS);
        }
    }

    /**
     * Replaces page posit's list with the matching media and tags each bean with its page. Adding
     * one month and then subtracting it leaves monthCalendar where it was, which the month label
     * and later loads depend on.
     */
    public void loadMedia(int posit) {
        // Query range: start of the selected month up to the start of the next month
        long startTime = monthCalendar.getTimeInMillis();
        monthCalendar.setTimeInMillis(startTime);
        monthCalendar.add(Calendar.MONTH, 1);
        long endTime = monthCalendar.getTimeInMillis();
        monthCalendar.add(Calendar.MONTH, -1);

        // Results are limited to the logged-in user's id, this camera's id and the page's media
        // type.
        List<CameraMediaBean> medias = CameraMediaDatabase.getInstance().queryMedia(AppPreferences.getLoginUser().id, deviceId, mediaTypes[posit], startTime, endTime);

        for (CameraMediaBean media : medias) {
            // pageIndex lets the view holder find this page's selectMode and list without knowing
            // which adapter holds it.
            media.pageIndex = posit;
        }

        // The same list object is cleared and refilled so the adapter, which holds this reference,
        // sees the new items.
        mediaLists[posit].clear();
        mediaLists[posit].addAll(medias);
        adapters[posit].notifyDataSetChanged();
    }

    /**
     * Recomputes whether every item on page posit is checked and redraws the title bar only when
     * that answer changes. An empty page counts as all checked, because the loop finds no
     * unchecked item.
     */
    public void updateAllChecked(int posit) {
        boolean allChecked = true;

        for (CameraMediaBean record : mediaLists[posit]) {
            if (!record.checked) {
                allChecked = false;
                break;
            }
        }

        if (this.allChecked[posit] != allChecked) {
            this.allChecked[posit] = allChecked;
            updateSelectModeViews();
        }
    }

    /**
     * Every button acts on the page now shown. Cases that break go on to updateSelectModeViews at
     * the end; the month and delete cases return because their work finishes later in a dialog
     * callback.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_right, R.id.container_select_all, R.id.tv_months, R.id.btn_delete})
    public void onClick(View view) {
        int posit = view_pager.getCurrentItem();

        switch (view.getId()) {
            case R.id.container_select_all:
                // Flips select-all and applies the new state to every item on the page.
                allChecked[posit] = !allChecked[posit];
                for (CameraMediaBean record : mediaLists[posit]) {
                    record.checked = allChecked[posit];
                }
                break;

            case R.id.tv_months:
                // The picker starts from monthCalendar; only the year and month it returns are
                // used, and the day stays at 1 from the truncation in initViews.
                new DatePickerBottomWheelViewDialog(context, monthCalendar, true, null, Calendar.getInstance(), new DatePickerBottomWheelViewDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        monthCalendar.set(Calendar.YEAR, year);
                        // The listener's month is 1-based while Calendar.MONTH is 0-based, so for
                        // example month 3 is stored as 2.
                        monthCalendar.set(Calendar.MONTH, month - 1);

                        // Both pages reload because they share the selected month.
                        loadMedia(TAB_SNAPSHOTS);
                        loadMedia(TAB_VIDEOS);

                        updateSelectModeViews();
                    }
                }).showAtBottom();
                return;

            case R.id.btn_cancel:
                // Leaving select mode keeps each item's checked flag; entering it again through
                // btn_right clears them.
                selectMode[posit] = false;
                break;

            case R.id.btn_right:
                // Entering select mode starts with nothing checked on this page.
                selectMode[posit] = true;
                allChecked[posit] = false;

                for (CameraMediaBean record : mediaLists[posit]) {
                    record.checked = false;
                }

                break;

            case R.id.btn_delete:
                // Nothing is deleted unless the positive button is pressed.
                DialogUtils.showMessageDialog(context, ResUtils.getString(R.string.confirm_delete_notice), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The page is read again inside the callback, so the deletion applies
                            // to the page shown when the user confirms.
                            int posit = view_pager.getCurrentItem();

                            List<CameraMediaBean> deleteBeans = new ArrayList<>();

                            // Removing at i shifts the next item into slot i, so i is stepped back
                            // to check it. With items A, B, C and A, B checked: A is removed at 0,
                            // i returns to 0, B is removed there, then C stays and the loop ends.
                            for (int i = 0; i < mediaLists[posit].size(); i++) {
                                if (mediaLists[posit].get(i).checked) {
                                    deleteBeans.add(mediaLists[posit].remove(i));
                                    i--;
                                }
                            }

                            // The grid is refreshed by updateSelectModeViews below.
                            CameraMediaDatabase.getInstance().deleteMedia(deleteBeans);

                            ToastUtils.show(R.string.delete_completed);

                            // Select mode ends on this page after a deletion.
                            selectMode[posit] = false;
                            updateSelectModeViews();
                        }
                    }
                });
                return;

            default:
                return;
        }

        updateSelectModeViews();
    }

    @Override
    protected void onDestroy() {
        // The holders load video thumbnails through VideoThumbLoader, so it is cleared when this
        // screen closes.
        VideoThumbLoader.clear();
        super.onDestroy();
    }

    /**
     * Grid adapter over one page's list; each item gets a MediaViewHolder.
     */
    private class MediaAdapter extends BaseHeaderFooterAdapter<CameraMediaBean> {

        public MediaAdapter(List<CameraMediaBean> datas) {
            super(datas);
        }

        @Override
        public ItemViewHolder<CameraMediaBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new MediaViewHolder(parent);
        }
    }

    /**
     * Shows one media item with its thumbnail, day, camera name, a checkbox in select mode and a
     * play icon for type 2. Tapping the thumbnail toggles its check in select mode and opens the
     * item otherwise.
     */
    private class MediaViewHolder extends ItemViewHolder<CameraMediaBean> implements View.OnClickListener {
        HGSquaredImageView thumbnail;
        TextView timeText;
        TextView nameText;
        ImageView checkedIcon;
        ImageView playIcon;

        /**
         * Action returned by the last VideoThumbLoader.load from this holder; onBind runs it and
         * drops it before binding again, so the holder keeps at most one.
         */
        Action loadTask;

        public MediaViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_local_storage_media_center);

            thumbnail = (HGSquaredImageView) findView(R.id.iv_image);
            timeText = (TextView) findView(R.id.tv_time);
            nameText = (TextView) findView(R.id.tv_name);
            checkedIcon = (ImageView) findView(R.id.iv_checked);
            playIcon = (ImageView) findView(R.id.iv_play);

            thumbnail.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            if (loadTask != null) {
                loadTask.execute();
                loadTask = null;
            }

            // A missing file shows a plain gray fill; type 1 files load directly as images, and
            // every other type goes through VideoThumbLoader, whose callback sets the bitmap or
            // the gray fill when it gets none.
            File file = new File(data.filePath);
            if (!file.exists()) {
                thumbnail.setImageResource(R.color.gray_ddd);
            } else if (data.mediaType == 1) {
                thumbnail.loadFile(file);
            } else {
                loadTask = VideoThumbLoader.load(file, true, new ValueConsumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        if (bitmap == null) {
                            thumbnail.setImageResource(R.color.gray_ddd);
                        } else {
                            thumbnail.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            timeText.setText(dayFormat.format(new Date(data.ctime)));
            nameText.setText(data.getCameraName());

            // The checkbox follows the select mode of the item's own page, read through pageIndex.
            if (selectMode[data.pageIndex]) {
                checkedIcon.setVisibility(View.VISIBLE);
                checkedIcon.setImageResource(data.checked ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
            } else {
                checkedIcon.setVisibility(View.GONE);
            }

            playIcon.setVisibility(data.mediaType == 2 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            // The listener is set only on the thumbnail, so the clicks handled here come from it.
            if (view.getId() == R.id.iv_image) {
                if (selectMode[data.pageIndex]) {
                    data.checked = !data.checked;
                    // onBind redraws only this holder's checkbox; updateAllChecked then brings the
                    // select-all icon in line.
                    onBind();
                    updateAllChecked(data.pageIndex);
                } else if (data.mediaType == 1) {
                    // The gallery gets the path of every item on this page together with this
                    // holder's position.
                    List<String> paths = new ArrayList<>();

                    for (CameraMediaBean bean : mediaLists[data.pageIndex]) {
                        paths.add(bean.filePath);
                    }

                    GalleryActivity.showList(LocalStorageMediaCenterActivity.this.context, paths, position, null);
                } else if (data.mediaType == 2) {
                    VideoPlayerActivity.launch(LocalStorageMediaCenterActivity.this.context, data.filePath, data.getCameraName());
                }
            }
        }
    }
}
