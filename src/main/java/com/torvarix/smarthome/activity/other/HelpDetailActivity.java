package com.torvarix.smarthome.activity.other;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.bean.QABean;

/**
 * One problem of the help centre: its title and answer.
 */
public class HelpDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_text)
    TextView tv_text;

    public static void start(Context context, QABean problem) {
        Intent intent = new Intent(context, HelpDetailActivity.class);
        intent.putExtra("bean", problem);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_detail;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.help_center);
        QABean problem = getExtra("bean");
        tv_title.setText(problem.problemTitle);
        tv_text.setText(problem.problemContent);
    }
}
