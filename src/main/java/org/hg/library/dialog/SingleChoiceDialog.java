/*
 * Shows a cancelable dialog that lists strings in a vertical RecyclerView, one row per item. The
 * constructors copy the items into the dialog's own list and store the checked position, the
 * checked color resource, the listener and the dismiss flag. onCreate inflates the layout and
 * hands that list to ChoiceAdapter. Each ChoiceViewHolder shows its string, colors it with
 * checkedColor when its position equals checkedPosition and gray otherwise. On a tap it reports
 * the position and string to the listener, then dismisses the dialog if dismissOnClick is set.
 */
package org.hg.library.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hg.library.R;
import org.hg.library.adapter.BaseHeaderFooterAdapter;
import org.hg.library.adapter.ItemViewHolder;

/**
 * 单选对话框.
 */
public class SingleChoiceDialog extends AppCompatDialog {
    /**
     * Assigned only in onCreate, so it stays null until the dialog is first created.
     */
    RecyclerView recyclerView;
    /**
     * The dialog keeps its own copy, so later changes to the caller's list or array do not change
     * the rows.
     */
    private List<String> items = new ArrayList<>();
    /**
     * This row index is drawn in checkedColor; the shorter constructors pass -1.
     */
    private int checkedPosition;
    /**
     * A color resource ID that onBind resolves with ContextCompat.getColor, not a packed color
     * value.
     */
    private int checkedColor;
    private ChoiceListener listener;
    private boolean dismissOnClick;

    public SingleChoiceDialog(@NonNull Context context, List<String> items, int checkedPosition, int checkedColor, ChoiceListener listener, boolean dismissOnClick) {
        // Cancelable, with no cancel listener.
        super(context, true, null);
        this.items.addAll(items);
        this.checkedPosition = checkedPosition;
        this.checkedColor = checkedColor;
        this.listener = listener;
        this.dismissOnClick = dismissOnClick;
    }

    public SingleChoiceDialog(Context context, List<String> items, ChoiceListener listener) {
        this(context, items, -1, -1, listener, true);
    }

    public SingleChoiceDialog(Context context, List<String> items, ChoiceListener listener, boolean dismissOnClick) {
        this(context, items, -1, -1, listener, dismissOnClick);
    }

    public SingleChoiceDialog(Context context, String[] items, int checkedPosition, int checkedColor, ChoiceListener listener) {
        this(context, Arrays.asList(items), checkedPosition, checkedColor, listener, true);
    }

    public SingleChoiceDialog(Context context, String[] items, ChoiceListener listener) {
        this(context, Arrays.asList(items), -1, -1, listener, true);
    }

    public SingleChoiceDialog(Context context, String[] items, ChoiceListener listener, boolean dismissOnClick) {
        this(context, Arrays.asList(items), -1, -1, listener, dismissOnClick);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.dialog_single_choice);
        recyclerView = findViewById(R.id.recycler_view);

        // Layout manager and adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ChoiceAdapter(items));
    }

    public interface ChoiceListener {
        void onChoice(SingleChoiceDialog dialog, int position, String which);
    }

    private class ChoiceAdapter extends BaseHeaderFooterAdapter<String> {
        public ChoiceAdapter(List<String> dataItems) {
            super(dataItems);
        }

        @NonNull
        @Override
        public ItemViewHolder<String> createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChoiceViewHolder(parent);
        }
    }

    private class ChoiceViewHolder extends ItemViewHolder<String> implements View.OnClickListener {
        /**
         * Field initializers run after the super constructor returns, so this lookup happens after
         * super(parent, R.layout.item_single_choice).
         */
        TextView textView = (TextView) findView(R.id.text1);

        public ChoiceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_single_choice);
            findView(R.id.item_single_choice_container).setOnClickListener(this);
        }

        @Override
        protected void onBind() {
            // Both branches below pass a resource ID to ContextCompat.getColor. With
            // checkedPosition 2, only the row at position 2 gets checkedColor and the rest get
            // R.color.gray_333.
            textView.setText(data);
            // set item color
            textView.setTextColor(ContextCompat.getColor(getContext2(), position == checkedPosition ? checkedColor : R.color.gray_333));
        }

        @Override
        public void onClick(View view) {
            // The listener runs before any dismiss, so it still sees the dialog showing. With a
            // null listener, a tap only dismisses, and only when dismissOnClick is set.
            if (listener != null) {
                listener.onChoice(SingleChoiceDialog.this, position, data);
            }
            if (dismissOnClick) {
                dismiss();
            }
        }
    }
}
