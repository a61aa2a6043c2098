/*
 * Adapter that shows the SSID list and marks one chosen row with an icon. A tap hides the marker
 * on the previously chosen row if it is on screen, shows it on the tapped row, stores the position
 * and reports it to the listener. It shares the caller's list object, so changes made to that list
 * are shown after a notify call.
 */
package com.ixretro.play;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ItemViewHolder> implements View.OnClickListener {
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private ArrayList<String> mWifiList = new ArrayList<String>();
    private RecyclerView mRecyclerView;
    /**
     * Starts at 0, so the first row is marked until a tap moves the marker.
     */
    public int curChoosePosition;
    private OnItemClickListener mOnItemClickListener;

    public MainAdapter(ArrayList<String> list, RecyclerView recyclerView) {
        this.mWifiList = list;
        this.mRecyclerView = recyclerView;
    }

    @Override
    public MainAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_item, viewGroup, false);
        MainAdapter.ItemViewHolder viewHolder = new MainAdapter.ItemViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MainAdapter.ItemViewHolder itemViewHolder, int i) {
        // Both branches are needed because recycled holders keep the marker state of the row they
        // last showed.
        if (curChoosePosition == i) {
            itemViewHolder.list_choose.setVisibility(View.VISIBLE);
        }
        else
            itemViewHolder.list_choose.setVisibility(View.GONE);
        String wifiName = mWifiList.get(i);
        itemViewHolder.wifi_name.setText(wifiName);
    }

    @Override
    public int getItemCount() {
        return mWifiList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView wifi_name;
        public ImageView list_choose;

        public ItemViewHolder(View itemView) {
            super(itemView);
            wifi_name = (TextView) itemView.findViewById(R.id.folder_name);
            list_choose = (ImageView) itemView.findViewById(R.id.list_choose);
            // Every row uses the adapter as its click listener.
            itemView.setOnClickListener(MainAdapter.this);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored and the marker does not move.
        if (mOnItemClickListener != null) {
            // The previous row's view is null when it is off screen; its marker is then hidden by
            // onBindViewHolder when it is bound again.
            View lastChoose = mRecyclerView.getLayoutManager().findViewByPosition(curChoosePosition);
            if (lastChoose != null) {
                MainAdapter.ItemViewHolder lastHolder = (MainAdapter.ItemViewHolder) mRecyclerView.getChildViewHolder(lastChoose);
                lastHolder.list_choose.setVisibility(View.GONE);
            }
            MainAdapter.ItemViewHolder holder = (MainAdapter.ItemViewHolder) mRecyclerView.getChildViewHolder(view);
            holder.list_choose.setVisibility(View.VISIBLE);
            curChoosePosition = mRecyclerView.getChildAdapterPosition(view);
            mOnItemClickListener.onItemClick(curChoosePosition);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
