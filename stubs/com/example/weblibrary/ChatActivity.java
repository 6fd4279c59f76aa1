// Stand-in for the 53KF chat SDK's chat screen: a plain screen with the styled title bar (back
// button and company) and the visitor. Closing it tells VP53Manager's chat callback.
package com.example.weblibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weblibrary.Manager.ChatConfigManager;
import com.example.weblibrary.Manager.VP53Manager;

public class ChatActivity extends Activity {
    public static final String EXTRA_COMPANY_ID = "companyId";
    public static final String EXTRA_VISITOR_ID = "visitorId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String companyId = getIntent().getStringExtra(EXTRA_COMPANY_ID);
        String visitorId = getIntent().getStringExtra(EXTRA_VISITOR_ID);
        // This stub shows no messages and reads only the title colour and back image from the
        // applied style, unlike the SDK's chat screen, which holds the conversation itself.
        ChatConfigManager style = VP53Manager.getInstance().getChatConfigManager();

        LinearLayout titleBar = new LinearLayout(this);
        Object titleColor = style.get("TitleBackgroundColor");
        titleBar.setBackgroundColor(titleColor != null ? (Integer) titleColor : Color.DKGRAY);
        ImageView back = new ImageView(this);
        Object backImage = style.get("TitleBackImage");
        if (backImage != null) {
            back.setImageResource((Integer) backImage);
        }
        back.setOnClickListener(v -> finish());
        titleBar.addView(back);
        TextView title = new TextView(this);
        title.setText(companyId);
        title.setTextColor(Color.WHITE);
        titleBar.addView(title);

        TextView visitor = new TextView(this);
        String name = VP53Manager.getInstance().getCustomName(companyId, visitorId);
        visitor.setText(name != null ? name : visitorId);

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(titleBar);
        screen.addView(visitor);
        setContentView(screen);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            VP53Manager.getInstance().onChatFinished();
        }
    }
}
