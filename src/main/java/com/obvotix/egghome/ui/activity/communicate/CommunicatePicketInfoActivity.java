/*
 * Reads the packet passed as a Serializable extra and maps its status string to one of three fixed
 * messages; nothing is requested from the server.
 */
package com.obvotix.egghome.ui.activity.communicate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.obvotix.egghome.R;
import com.obvotix.egghome.api.response.CommunicateLogsResp;
import com.obvotix.egghome.ui.base.BaseActivity;

/**
 * What became of a red packet opened in a chat: taken, expired or still waiting.
 */
public class CommunicatePicketInfoActivity extends BaseActivity {
    private static final String EXTRA_PICKET = "picket";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_picket_status)
    TextView tvStatus;

    /**
     * @param userId the chat partner the packet came from (not shown)
     */
    public static void start(Context context, CommunicateLogsResp.ListBean.PicketBean picket, int userId) {
        Intent intent = new Intent(context, CommunicatePicketInfoActivity.class);
        intent.putExtra(EXTRA_PICKET, picket);
        // NEW_TASK lets a caller without an activity context open the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picket_info;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initToolbar(toolbar, "红包详情");
        CommunicateLogsResp.ListBean.PicketBean picket =
                (CommunicateLogsResp.ListBean.PicketBean) getIntent().getSerializableExtra(EXTRA_PICKET);
        // A missing extra, a null status and any status other than the two known ones all end in
        // the waiting text.
        String status = picket == null ? null : picket.getStatus();
        // The constant goes first in equals, so a null status cannot throw here.
        if ("opened".equals(status)) {
            tvStatus.setText("红包已领取，奖励已存入您的账户");
        } else if ("expired".equals(status)) {
            tvStatus.setText("红包已过期");
        } else {
            tvStatus.setText("红包等待领取");
        }
    }
}
