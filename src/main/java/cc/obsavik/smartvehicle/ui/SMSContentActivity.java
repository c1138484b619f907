/*
 * Displays one notification record passed in the intent, showing its text and its GPS time
 * formatted by DateTools.
 */
package cc.obsavik.smartvehicle.ui;

import android.os.Bundle;
import android.widget.TextView;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.NotificationRecord;

public class SMSContentActivity extends ToolBarActivity {
   private TextView tvContent;
   private TextView tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smscontent);
    }

    @Override
    public String getHeadTitle() {
        return getString(R.string.check_sms_content_title);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        tvContent=(TextView)findViewById(R.id.tv_content);
        tvTime=(TextView)findViewById(R.id.tv_time);
        // The launching intent must carry a NotificationRecord under "record"; the cast and the
        // getText call below assume it is present.
        NotificationRecord notificationRecord=(NotificationRecord)getIntent().getSerializableExtra("record");
        tvContent.setText(notificationRecord.getText());
        tvTime.setText(DateTools.date2String(notificationRecord.getGpsTime(),2));
    }
}
