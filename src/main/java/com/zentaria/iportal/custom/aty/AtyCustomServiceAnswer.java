package com.zentaria.iportal.custom.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.custom.frg.FrgCustomServiceAnswer;
import com.zentaria.iportal.utils.UrlConfig;

/**
 * 智能客服自动回答: the chat with the service robot, opened from a question label of the service
 * home with the label's name under "content" (shown as the title). The chat itself is
 * FrgCustomServiceAnswer.
 */
public class AtyCustomServiceAnswer extends AtyBase {

    /**
     * Root of the customer-service server; callers append paths such as "api/chat_robot/faq".
     */
    public static final String BASE_SERVER_ADDRESS = UrlConfig.BASE_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);

        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("title", getIntent().getStringExtra("content"));
            FrgCustomServiceAnswer fragment = new FrgCustomServiceAnswer();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), fragment)
                    .commit();
        }
    }

    /** The chat starts the common questions from this screen (request 10): the one chosen goes to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSupportFragmentManager().getFragments().get(0).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The suggested-question list rows; AtyCustomServiceAnswer$LvAdapter$ViewHolder_ViewBinding
     * binds a row's tv_content into it.
     */
    static class LvAdapter {

        static class ViewHolder {
            TextView tvContent;
        }
    }
}
