/*
 * Binds the unlock-record list activity's views for ButterKnife. The constructor fills
 * recycler_view and tv_date on the activity and routes clicks on container_months to its onClick
 * through a debouncing listener. containerMonths is kept only so unbind can remove that listener.
 * Lookups throw if an id is missing from the layout, and a second unbind throws because the first
 * nulls target.
 */
package com.torvarix.smarthome.activity.doorlock;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvarix.smarthome.R;

public class DoorLockUnlockRecordListActivity_ViewBinding implements Unbinder {
    private DoorLockUnlockRecordListActivity target;

    private View containerMonths;

    public DoorLockUnlockRecordListActivity_ViewBinding(DoorLockUnlockRecordListActivity target) {

        this(target, target.getWindow().getDecorView());
    }

    public DoorLockUnlockRecordListActivity_ViewBinding(final DoorLockUnlockRecordListActivity target, View source) {

        this.target = target;

        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);

        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);

        View view;

        view = Utils.findRequiredView(source, R.id.container_months, "method 'onClick'");

        containerMonths = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);

            }

        });

    }

    @Override

    public void unbind() {

        DoorLockUnlockRecordListActivity target = this.target;

        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");

        }

        this.target = null;

        target.recycler_view = null;

        target.tv_date = null;

        // The anonymous listener holds the activity, so clearing it stops later clicks from
        // reaching an unbound activity.
        containerMonths.setOnClickListener(null);

        containerMonths = null;

    }

}
