/*
 * Shows a feedback panel built entirely in code over a background image loaded from assets. The
 * panel is white and centered, with a title, a text field and a SUBMIT label. It is sized from the
 * screen's pixel dimensions, with one set of proportions for portrait and another for landscape.
 * Tapping SUBMIT reads the trimmed text on a new thread and, when it is not empty, posts
 * {"msg_advice": text} through FeedbackPoster to the grade URL from UrlConfig. The activity
 * finishes in either case. The two orientation branches build the same views and differ only in
 * sizes, margins and child order.
 */
package com.ixdenix.goply_off.letag_off.ad.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.UrlConfig;
import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.AdManager;
import com.ixdenix.goply_off.letag_off.ad.channeltype.adself_off.image.AssetImageLoader;
import com.ixdenix.goply_off.letag_off.ad.report.FeedbackPoster;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceJulyActivity extends Activity {
    /**
     * Set in onCreate to the activity itself and used as the context for the window manager, the
     * image loader and the layouts.
     */
    private Context context = null;
    /**
     * Holds the last text read by a SUBMIT handler; it is written from that handler's background
     * thread.
     */
    private String feedbackText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = AdviceJulyActivity.this;
        // No layout resource is used; buildLayout creates the whole view tree and sets it as the
        // content view.
        buildLayout();

    }

    /**
     * Reads the display size once per call, so an activity recreated after rotation gets the other
     * orientation's proportions.
     */
    public void buildLayout(){
        int realWidth = 0;
        int realHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        realWidth = displayMetrics.widthPixels;
        // These two values choose the orientation branch and drive every size and margin below.
        realHeight = displayMetrics.heightPixels;

        // The loaded image becomes the window background, so it shows around the centered panel.
        Drawable bg = AssetImageLoader.getInstance(context).loadDrawable("assets/off_july_self_translate.png");

        getWindow().setBackgroundDrawable(bg);

        RelativeLayout parentLayer = new RelativeLayout(context);
        RelativeLayout.LayoutParams parentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parentLayer.setLayoutParams(parentLp);

        RelativeLayout panel;
        // Portrait means width less than height; a square screen takes the landscape branch.
        if(realWidth < realHeight){
            panel = new RelativeLayout(context);
            // In portrait the panel is 5/6 of the width and 9/25 of the height. On a 1080x1920
            // screen that is 900 by 691 pixels after integer division.
            RelativeLayout.LayoutParams panelLp = new RelativeLayout.LayoutParams(
                    realWidth * 250 / 300, realHeight * 180 / 500);
            panelLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            panel.setBackgroundColor(Color.WHITE);
            panel.setLayoutParams(panelLp);

            final TextView title = new TextView(this);
            title.setText("Please give us a short review.");
            title.setTextColor(Color.BLACK);
            title.setTextSize(20);
            title.getPaint().setFakeBoldText(true);
            RelativeLayout.LayoutParams tLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The title's top margin scales with width: 1080/35 gives 30 pixels.
            tLp.setMargins(0, realWidth / 35, 0, 0);
            tLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            title.setLayoutParams(tLp);

            final EditText input = new EditText(this);
            RelativeLayout.LayoutParams ipLp = new RelativeLayout.LayoutParams(realWidth * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The field is 2/3 of the screen width (720 pixels at 1080 wide). It is pushed down by
            // a fifth of the width (216 pixels) so it sits below the title; the offset is fixed
            // and not tied to the title view.
            ipLp.setMargins(0, realWidth / 5, 0, 0);
            ipLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            input.setLayoutParams(ipLp);

            SpannableString ss = new SpannableString("Please tell us your thoughts.");//定义hint的值
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是dp
            // The span covers the whole hint, so the hint uses 14 dp instead of the field's text
            // size.
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            input.setHint(new SpannedString(ss));

            TextView commit = new TextView(this);
            commit.setText("SUBMIT");
            commit.setTextSize(18);
            RelativeLayout.LayoutParams cLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Anchored to the panel's bottom-right corner with margins of 1/20 of the width and
            // 1/30 of the height, which is 54 and 64 pixels on 1080x1920.
            cLp.setMargins(0, 0, realWidth / 20, realHeight / 30);
            cLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            commit.setLayoutParams(cLp);
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read and posted on a new thread, and finish is called right
                    // after starting it. The activity therefore closes whether or not the post has
                    // run.
                    new Thread(){
                        @Override
                        public void run() {
                            feedbackText = input.getText().toString().trim();
                            // Empty or whitespace-only input posts nothing.
                            if("".equals(feedbackText)) {
                                finish();
                            }else{
                                DebugLog.logInfo("上传建议信息");
                                JSONObject jGrade = new JSONObject();
                                try {
                                    jGrade.put("msg_advice", feedbackText);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // FeedbackPoster is obtained with the activity returned by
                                // AdManager, not with this activity.
                                FeedbackPoster.getInstance(AdManager.getActivity()).post(UrlConfig.getInstance().getURL_GAME_GRADE(), jGrade);
                            }
                        }
                    }.start();
                    finish();
                }
            });

            // The children are positioned only relative to the panel, not to each other, so the
            // order they are added in decides only which is drawn on top where they overlap.
            panel.addView(commit);
            panel.addView(input);
            panel.addView(title);
        }else{
            panel = new RelativeLayout(context);
            // In landscape the panel is 212/300 of the width and 3/5 of the height. On a 1920x1080
            // screen that is 1356 by 648 pixels.
            RelativeLayout.LayoutParams panelLp = new RelativeLayout.LayoutParams(
                    realWidth * 212 / 300, realHeight * 180 / 300);
            panelLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            panel.setBackgroundColor(Color.WHITE);
            panel.setLayoutParams(panelLp);

            final TextView title = new TextView(this);
            title.setText("Please give us a short review.");
            title.setTextColor(Color.BLACK);
            title.setTextSize(20);
            title.getPaint().setFakeBoldText(true);
            RelativeLayout.LayoutParams tLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Here the title's top margin scales with height: 1080/12 gives 90 pixels.
            tLp.setMargins(0, realHeight / 12, 0, 0);
            tLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            title.setLayoutParams(tLp);

            final EditText input = new EditText(this);
            RelativeLayout.LayoutParams ipLp = new RelativeLayout.LayoutParams(realWidth * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The field is 1280 pixels wide at 1920 and offset down by an eighth of the width, 240
            // pixels.
            ipLp.setMargins(0, realWidth / 8, 0, 0);
            ipLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            input.setLayoutParams(ipLp);

            SpannableString ss = new SpannableString("Please tell us your thoughts.");//定义hint的值
            // Landscape uses a larger hint (16 dp) and larger SUBMIT text (20) than portrait.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);//设置字体大小 true表示单位是dp
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            input.setHint(new SpannedString(ss));

            TextView commit = new TextView(this);
            commit.setText("SUBMIT");
            commit.setTextSize(20);
            RelativeLayout.LayoutParams cLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Same corner margins as portrait, which gives 96 and 36 pixels on 1920x1080.
            cLp.setMargins(0, 0, realWidth / 20, realHeight / 30);
            cLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            commit.setLayoutParams(cLp);
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Thread(){
                        @Override
                        public void run() {
                            feedbackText = input.getText().toString().trim();
                            if("".equals(feedbackText)) {
                                finish();
                            }else{
                                DebugLog.logInfo("上传建议信息");
                                JSONObject jGrade = new JSONObject();
                                try {
                                    jGrade.put("msg_advice", feedbackText);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Sends the same request as the portrait handler.
                                FeedbackPoster.getInstance(AdManager.getActivity()).post(UrlConfig.getInstance().getURL_GAME_GRADE(), jGrade);
                            }
                        }
                    }.start();
                    finish();
                }
            });

            // Here the input is added before the SUBMIT label, the reverse of the portrait branch.
            panel.addView(input);
            panel.addView(commit);
            panel.addView(title);
        }

        // The panel is centered in the full-screen parent by its CENTER_IN_PARENT rule.
        parentLayer.addView(panel);

        setContentView(parentLayer);

    }

    @Override
    public void onResume() {
        // Adds nothing beyond the default behaviour.
        super.onResume();
    }
}
