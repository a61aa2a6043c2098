/*
 * Shows a list of areas passed in by the caller, sorted by full pinyin with a letter index bar,
 * and saves the tapped area as the signed-in user's location. start serializes the list as JSON
 * into the intent, and initViews parses it, sorts it, wires the index bar and scroll sync, and
 * attaches the adapter. A tap calls AccountApi.alterLocation, and on success updates the cached
 * user, publishes UserInfoChangedEvent and finishes with RESULT_OK. The areas list is shared by
 * the adapter, the letter lookup and the scroll sync, so its index equals the row position.
 */
package com.torvarix.smarthome.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.AccountApi;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.bean.AreaBean;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.UserBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.event.UserInfoChangedEvent;
import com.torvarix.smarthome.view.LetterIndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.ToastUtils;

public class SelectLocationActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.letter_index_view)
    LetterIndexView letter_index_view;
    @BindView(R.id.tv_current_letter)
    TextView tv_current_letter;

    private LinearLayoutManager layoutManager;
    /**
     * Sorted once in initViews and handed to the adapter as is, so an index found here is the row
     * position to scroll to.
     */
    private List<AreaBean> areas = new ArrayList<>();

    public static void start(Activity activity, List<AreaBean> list, int requestCode) {
        Intent intent = new Intent(activity, SelectLocationActivity.class);
        // The list travels as one JSON string under "beanList", which initViews reads back.
        intent.putExtra("beanList", JsonUtils.toJson(list));
        activity.startActivityForResult(intent, requestCode);
    }

    // Highlights the letter of the first visible area in the index bar
    private void syncLetterIndex() {
        // The first visible position is used as an index into areas, so only positions below its
        // size are looked up.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition < areas.size()) {
            // Takes the first character of the area's first letter, so that value must be
            // non-empty for every area.
            letter_index_view.setSelectedLetter(areas.get(firstVisibleItemPosition).getFirstLetter().charAt(0));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.user_location);
        // With no extra present, "[]" yields an empty list and an empty screen.
        areas.addAll(JsonUtils.fromJsonList(extraString("beanList", "[]"), AreaBean.class));
        // Sorting by full pinyin keeps each initial letter in one contiguous block. For example,
        // "beijing" sorts before "shanghai", so the first "B" row starts the B block.
        Collections.sort(areas, new Comparator<AreaBean>() {
            @Override
            public int compare(AreaBean o1, AreaBean o2) {
                return o1.getFullPinYin().compareTo(o2.getFullPinYin());
            }
        });
        letter_index_view.setTextViewDialog(tv_current_letter);
        letter_index_view.setUpdateListView(new LetterIndexView.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(String letter) {
                for (int i = 0; i < areas.size(); i++) {
                    // Scrolls to the first area whose initial matches the letter, ignoring case.
                    // If no area matches, the list does not move.
                    if (letter.equalsIgnoreCase(areas.get(i).getFirstLetter())) {
                        layoutManager.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
        // View.setOnScrollChangeListener only exists from API 23. Older devices use RecyclerView's
        // scroll callback, which gives the same sync on every scroll step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recycler_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    syncLetterIndex();
                }
            });
        } else {
            recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    syncLetterIndex();
                }
            });
        }
        // The listeners above read layoutManager, so it has to be assigned here before any scroll
        // or letter event reaches them.
        layoutManager = new LinearLayoutManager(current);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(new AreaAdapter(areas));
    }

    private class AreaAdapter extends BaseHeaderFooterAdapter<AreaBean> {
        public AreaAdapter(List<AreaBean> dataList) {
            super(dataList);
        }

        @Override
        public ItemViewHolder<AreaBean> createDataViewHolder(ViewGroup parent, int viewType) {
            return new AreaViewHolder(parent);
        }
    }

    private class AreaViewHolder extends ItemViewHolder<AreaBean> implements View.OnClickListener {

        TextView nameView;
        View dividerView;

        public AreaViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_location);
            nameView = (TextView) findView(R.id.tv_text);
            dividerView = findView(R.id.divider_bottom);
            nameView.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // The last row hides its bottom divider so the list does not end with a stray line.
            dividerView.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
            nameView.setText(data.name);
        }

        @Override
        public void onClick(View v) {
            showLoading();
            // Sends the user id and the area id, with both remaining arguments empty.
            AccountApi.alterLocation(AppPreferences.getLoginUser().id, data.id, "", "", new BaseResponseCallback<BaseResultYLJT>(SelectLocationActivity.this) {
                @Override
                public void onSuccess(BaseResultYLJT response) {
                    hideLoading();
                    // The cached user is updated only after the server accepts the change, with
                    // the area set and the other two location parts cleared.
                    UserBean user = AppPreferences.getLoginUser();
                    user.setLocation(data, null, null);
                    AppPreferences.setLoginUser(user);
                    // Listeners for the event see the stored user, because it was saved on the
                    // line above.
                    new UserInfoChangedEvent().publish();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    hideLoading();
                    ToastUtils.show(msg);
                }
            });
        }
    }
}
