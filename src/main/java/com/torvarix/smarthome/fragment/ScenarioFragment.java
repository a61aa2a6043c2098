/*
 * Shows two pages of scenes in a ViewPager with a title indicator: page 0 holds manual scenarios
 * and page 1 holds automations, both as ScenarioView instances. Scene-related events refresh both
 * pages, and most of them also set the inherited firstLoad flag and call onFirstVisible to sync
 * scenes again through SceneHelper. The add and sort buttons pick their target screen from the
 * current page index.
 */
package com.torvarix.smarthome.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.scene.AddAutomationScenarioActivity;
import com.torvarix.smarthome.activity.scene.AddScenarioActivity;
import com.torvarix.smarthome.activity.scene.SortScenarioListActivity;
import com.torvarix.smarthome.config.SceneHelper;
import com.torvarix.smarthome.event.SceneEvent;
import com.torvarix.smarthome.event.TextEvent;
import com.torvarix.smarthome.event.StatusEvent;
import com.torvarix.smarthome.event.SceneListEvent;
import com.torvarix.smarthome.scene.TitleNavigatorAdapter;
import com.torvarix.smarthome.view.ScenarioView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.hg.library.adapter.StaticPagerAdapter;
import org.hg.library.event.Event;

public class ScenarioFragment extends BaseTitleFragment {

    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    private ScenarioView scenarioView, automationView;

    public static ScenarioFragment newInstance() {
        return new ScenarioFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenario;
    }

    @Override
    public void onEvent(Event event) {
        // A StatusEvent is checked against isDestroyed first. A failed status sets firstLoad
        // again, while a successful one only redraws the pages.
        if (event instanceof StatusEvent) {
            if (isDestroyed()) return;
            if (!((StatusEvent) event).success) firstLoad = true;
            scenarioView.refresh();
            automationView.refresh();
        } else if (event instanceof SceneEvent || event instanceof SceneListEvent || event instanceof TextEvent) {
            scenarioView.refresh();
            automationView.refresh();
            // For scene, scene-list and text events the pages are redrawn and a new sync is
            // started at once.
            firstLoad = true;
            onFirstVisible();
        }
    }

    @Override
    protected void initViews() {
        List<View> views = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // The order in which views are added sets the page indexes that onClick relies on: 0 for
        // scenarios (false) and 1 for automations (true).
        views.add(scenarioView = new ScenarioView(activity, false));
        titles.add(getString(R.string.scenario));

        views.add(automationView = new ScenarioView(activity, true));
        titles.add(getString(R.string.automation));

        view_pager.setAdapter(new StaticPagerAdapter(views));
        magic_indicator.setNavigator(new TitleNavigatorAdapter(view_pager, titles, true, getColor(R.color.white), getColor(R.color.white), getColor(R.color.white)));
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }

    @Override
    protected void onFirstVisible() {
        SceneHelper.syncScenes();
    }

    @OnClick({R.id.btn_sort_manager, R.id.btn_add})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add) {
            if (view_pager.getCurrentItem() == 0) {
                AddScenarioActivity.start(activity);
            } else {
                AddAutomationScenarioActivity.start(activity);
            }
        } else if (id == R.id.btn_sort_manager) {
            // The flag tells the sort screen whether it is sorting automations, which is true when
            // page 1 is showing.
            SortScenarioListActivity.start(activity, view_pager.getCurrentItem() == 1);
        }
    }

}
