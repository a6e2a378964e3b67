/*
 * Shows a full-screen prompt that invites the player to share the game's store page through the
 * Facebook share dialog. onCreate registers the share callback first, then builds a landscape or
 * portrait layout from asset images, and records the time the prompt opened in preferences. A tap
 * on the share image opens the dialog, with a two-second guard against repeat taps. On success, it
 * stores a success time, sends "1" to Unity's handleResult and posts a share log. Success, cancel
 * and error all close the activity.
 */
package com.ixdenix.goply_off.letag_off.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.common.UrlConfig;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ixdenix.goply_off.letag_off.DebugLog;
import com.ixdenix.goply_off.letag_off.ad.report.FeedbackPoster;
import com.ixdenix.goply_off.letag_off.ad.channeltype.adself_off.image.AssetImageLoader;
import com.ralrolix.UnityCallOff;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class FBShareJulyActivity extends Activity {
	private CallbackManager callbackManager;
	private ShareDialog shareDialog;
	private RelativeLayout rootLayout = null;
	private ImageView closeButton;
	private ImageView shareButton;
	private ViewGroup parentView;
	private RelativeLayout shareContainer = null;
	private RelativeLayout contentLayout = null;
	/**
	 * Static, so the cooldown is shared by every instance of this activity.
	 */
	private static boolean isShareCoolingDown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The callback manager must exist before share() runs and before onActivityResult forwards
		// results to it.
		initShareDialog();
		setupLayout();
		// "sharetime" is overwritten each time the prompt opens. commit writes it synchronously.
		getSharedPreferences("isSharedToday", Context.MODE_PRIVATE).edit()
				.putLong("sharetime", System.currentTimeMillis()).commit();
	}

	/**
	 * Landscape or portrait is chosen by comparing width with height. Both branches build the same
	 * tree: root, then content, holding the share container and then the close button.
	 */
	public void setupLayout() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		final int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		getWindow().setBackgroundDrawable(
				AssetImageLoader.getInstance(FBShareJulyActivity.this).loadDrawable("assets/off_july_self_translate.png"));
		// Only true when setupLayout runs again on the same instance. The old container is
		// detached and its images are cleared before they are added again.
		if (shareContainer != null) {
			parentView = (ViewGroup) shareContainer.getParent();
			parentView.removeView(shareContainer);
			shareButton.setImageDrawable(null);
			closeButton.setImageDrawable(null);
		}

		if (rootLayout == null) {
			rootLayout = new RelativeLayout(this);
		}

		// Landscape branch. For example, on a 1920x1080 screen, both the content and the share
		// container are 960x540, centred.
		if (screenWidth > screenHeight) {
			LayoutParams rootLayoutparam = new LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			rootLayout.setLayoutParams(rootLayoutparam);
			contentLayout = new RelativeLayout(this);

			LayoutParams contentParam = new LayoutParams(screenWidth / 2,
					screenHeight / 2);
			contentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLayout.setLayoutParams(contentParam);

			// 关闭按钮
			closeButton = new ImageView(this);
			LayoutParams closeviewparam = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// For a 1920-pixel width, the close button is offset 27 px from the top and 24 px from
			// the right.
			closeviewparam.setMargins(0, screenWidth / 70, screenWidth / 80, 0);
			closeviewparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeviewparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeButton.setLayoutParams(closeviewparam);
			BitmapDrawable closeDrawable;
			// A width plus height above 2000 picks 1.5x images. For example, 1920+1080=3000 gives
			// 1.5, while 1280+720=2000 is not greater and gives 1.0.
			if (screenWidth + screenHeight > 2000) {
				closeDrawable = (BitmapDrawable) AssetImageLoader.getInstance(this)
						.loadScaledDrawable("assets/off_july_fb_cha.png", 1.5f);
			} else {
				closeDrawable = (BitmapDrawable) AssetImageLoader.getInstance(this)
						.loadScaledDrawable("assets/off_july_fb_cha.png", 1.0f);
			}
			// The cast above assumes the loader returns a BitmapDrawable. Any other type would
			// throw ClassCastException.
			closeButton.setImageBitmap(closeDrawable.getBitmap());

			closeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// 分享
			if (shareContainer == null) {
				shareContainer = new RelativeLayout(this);
			}
			LayoutParams containerParam = new LayoutParams(screenWidth / 2,
					screenHeight / 2);
			containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			shareContainer.setLayoutParams(containerParam);
			if (shareButton == null) {
				shareButton = new ImageView(this);
			}
			LayoutParams shareparam = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			shareButton.setLayoutParams(shareparam);
			BitmapDrawable shareDrawable;
			if (screenWidth + screenHeight > 2000) {
				shareDrawable = (BitmapDrawable) AssetImageLoader.getInstance(this)
						.loadScaledDrawable("assets/off_july_fb_share.png", 1.5f);
			} else {
				shareDrawable = (BitmapDrawable) AssetImageLoader.getInstance(this)
						.loadScaledDrawable("assets/off_july_fb_share.png", 1.0f);
			}
			shareButton.setImageBitmap(shareDrawable.getBitmap());
			shareButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					share();
				}
			});

			shareContainer.addView(shareButton);

			contentLayout.addView(shareContainer);
			// The close button is added after the share container, so it is drawn on top of it.
			contentLayout.addView(closeButton);
		} else {
			LayoutParams rootLayoutparam = new LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rootLayout.setLayoutParams(rootLayoutparam);
			contentLayout = new RelativeLayout(this);

			LayoutParams contentParam = new LayoutParams(screenWidth / 2,
					LayoutParams.WRAP_CONTENT);
			contentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLayout.setLayoutParams(contentParam);

			// 关闭按钮
			closeButton = new ImageView(this);
			// The close button is a fixed square. For a 1080-pixel width, it is 46 px on each
			// side, offset 54 px from the top and 18 px from the right.
			LayoutParams closeviewparam = new LayoutParams(screenWidth / 23,
					screenWidth / 23);
			closeviewparam.setMargins(0, screenWidth / 20, screenWidth / 60, 0);
			closeviewparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeviewparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeButton.setLayoutParams(closeviewparam);
			BitmapDrawable closeDrawable;
			if (screenWidth + screenHeight > 2000) {
				closeDrawable = (BitmapDrawable) AssetImageLoader.getInstance(this)
						.loadScaledDrawable("assets/off_july_fb_shu_cha.png", 1.5f);
			} else {
				closeDrawable = (BitmapDrawable) AssetImageLoader.getInstance(this)
						.loadScaledDrawable("assets/off_july_fb_shu_cha.png", 1.0f);
			}
			// ---关闭按钮图片
			closeButton.setImageBitmap(closeDrawable.getBitmap());
			closeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// 中间区域
			if (shareContainer == null) {
				shareContainer = new RelativeLayout(this);
			}
			LayoutParams containerParam = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			shareContainer.setLayoutParams(containerParam);
			if (shareButton == null) {
				shareButton = new ImageView(this);
			}
			LayoutParams shareparam = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			shareButton.setLayoutParams(shareparam);
			BitmapDrawable shareDrawable;
			if (screenWidth + screenHeight > 2000) {
				shareDrawable = (BitmapDrawable) AssetImageLoader.getInstance(this)
						.loadScaledDrawable("assets/off_july_fb_share_shu.png", 1.5f);
			} else {
				shareDrawable = (BitmapDrawable) AssetImageLoader.getInstance(this)
						.loadScaledDrawable("assets/off_july_fb_share_shu.png", 1.0f);
			}

			// ---分享图片
			shareButton.setImageBitmap(shareDrawable.getBitmap());
			shareButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					share();
				}
			});
			shareContainer.addView(shareButton);

			contentLayout.addView(shareContainer);
			contentLayout.addView(closeButton);
		}
		// contentLayout is new on every call, so running setupLayout again adds another content
		// child to the same root.
		rootLayout.addView(contentLayout);
		setContentView(rootLayout);
	}

	private void initShareDialog(){
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);

		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				onShareResult(result);
			}

			// Shared by onSuccess. It records the success time, notifies Unity, posts the log and
			// closes the activity.
			public void onShareResult(Sharer.Result result) {
				Log.i("Logger", "onSuccess" + result.getPostId());
				getSharedPreferences("isSharedToday", Context.MODE_PRIVATE).edit()
						.putLong("share_suctime", System.currentTimeMillis()).commit();

				// Unity receives "1" on the object named by UnityCallOff.handleName. Cancel and
				// error send nothing.
				UnityPlayer.UnitySendMessage(UnityCallOff.handleName, "handleResult", "1");

				DebugLog.logInfo("上传分享信息，分享");
				JSONObject params = new JSONObject();
				try{
					// If put fails, the exception is only printed, and the log is posted with
					// whatever params holds.
					params.put("share_type", 1);
				}catch(JSONException e){
					e.printStackTrace();
				}

				// The share log is posted with share_type 1 to the URL supplied by UrlConfig.
				FeedbackPoster.getInstance(FBShareJulyActivity.this).post(UrlConfig.getInstance().getURL_FB_SHARE_LOG(), params);

				finish();
			}

			@Override
			public void onCancel() {
				Log.i("Logger", "onCancel");

				finish();
			}

			@Override
			public void onError(FacebookException error) {
				Log.i("Logger", "onError" + error);

				finish();
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Logger", "requestCode"+requestCode + "resultCode"+resultCode);
		// Forwarding the result lets the share dialog deliver its outcome to the callback
		// registered in initShareDialog.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void share(){
		if(isShareCoolingDown){
			return;
		}
		// The flag is set at once and cleared by a background thread after 2 s. Taps in between
		// are ignored.
		isShareCoolingDown = true;

		new Thread(){
			@Override
			public void run(){
				try {
					Thread.sleep(2000);
					isShareCoolingDown = false;
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}.start();

		// When the dialog cannot show link content, nothing happens, but the two-second guard
		// still runs.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder().
					setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())).build();
			shareDialog.show(content);
		}
	}
}
