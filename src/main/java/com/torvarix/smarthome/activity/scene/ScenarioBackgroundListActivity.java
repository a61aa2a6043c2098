/*
 * Lets the user pick a scene cover image. It shows a two-column grid of background URLs fetched
 * from HomeSdkFacade.getSceneBgs. Tapping an image returns that URL to the caller with RESULT_OK
 * under the "bean" extra, then closes. The backgrounds list is the same instance the adapter
 * reads, so the fetch callback refills it in place and notifies the adapter.
 */
package com.torvarix.smarthome.activity.scene;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.hg.device.HomeSdkFacade;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGSquaredImageView;

/**
 * @desc 场景背景列表
 */
public class ScenarioBackgroundListActivity extends BaseActivity {
    /**
     * Must be launched for a result; the caller gets the chosen URL back in onActivityResult under
     * requestCode, and pressing back returns without RESULT_OK.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, ScenarioBackgroundListActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Handed to the adapter by reference, so it is cleared and refilled rather than reassigned.
     */
    private List<String> backgrounds = new ArrayList<>();

    private BackgroundAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scenario_background_list;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.set_cover);
        recycler_view.setLayoutManager(new GridLayoutManager(current, 2));
        recycler_view.setAdapter(adapter = new BackgroundAdapter(backgrounds));
        // Runs after the adapter is assigned, because the success callback calls
        // adapter.notifyDataSetChanged.
        loadBackgrounds();
    }

    private void loadBackgrounds() {
        // Every showLoading here is matched by hideLoading in both callback branches.
        showLoading();
        HomeSdkFacade.getSceneBgs(new ITuyaResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                hideLoading();
                // Clearing first keeps a repeated load from appending duplicates; an empty result
                // leaves an empty grid.
                backgrounds.clear();
                backgrounds.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideLoading();
                // On error the list keeps its previous contents, which is empty on first load.
                ToastUtils.show(errorMessage);
            }
        });
    }

    private class BackgroundAdapter extends BaseHeaderFooterAdapter<String> {
        public BackgroundAdapter(List<String> data) {
            super(data);
        }

        @Override
        public ItemViewHolder<String> createDataViewHolder(ViewGroup parent, int viewType) {
            return new BackgroundViewHolder(parent);
        }
    }

    private class BackgroundViewHolder extends ItemViewHolder<String> implements View.OnClickListener {
        /**
         * Field initializers run after super(...) returns, so this lookup happens once the item
         * layout passed there is set up.
         */
        HGSquaredImageView imageView = findView(R.id.iv_image);

        public BackgroundViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_scenario_background_list);
            imageView.setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // data is the bound URL; the gray color shows until the image loads.
            imageView.loadUrlWithPlaceholder(data, R.color.gray_eee);
        }

        @Override
        public void onClick(View v) {
            // The result carries only the URL string, under the key "bean".
            Intent intent = new Intent();
            intent.putExtra("bean", data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
