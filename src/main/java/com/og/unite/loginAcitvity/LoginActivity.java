/*
 * Shows a landscape, dimmed full-screen overlay with a centred bordered panel holding a WebView
 * and a square close button, loads the URL passed in the launching intent's "result" extra, and
 * hands a result string back to the caller. The view tree is ScrollView, then a tinted layer, then
 * a sized centring layer, then a wrap-content layer holding the panel and the close button, with
 * the WebView inside the panel. The panel and close button start GONE and this class never shows
 * them; the static getters and `this`, passed to the listener and client objects, let other code
 * reach them. Every exit path clears the static loginFinished flag.
 */
package com.og.unite.loginAcitvity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.og.unite.common.OGSdkPub;
import com.og.unite.javascirptInterFace.JavaScriptInterFace;
import com.og.unite.main.OGSdkThran;

import java.io.IOException;
import java.io.InputStream;

import dravovan.LoginClickListener;
import dravovan.LoginWebChromeClient;
import dravovan.LoginWebViewClient;
import dravovan.AppConfig;

public class LoginActivity extends Activity {
	/**
	 * Static, so it is shared by all instances; each exit path in this class sets it to false.
	 */
	private static boolean loginFinished = false;
	public LoginActivity activity = this;
	public int firstCode  = 100;
	public int secondCode = 200;
	public int stateThree = 300;
	private RelativeLayout  contentLayout;
	private View closeButton;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Clears any stored login result before the page loads, so a value from an earlier session
		// is not read as this one's.
		AppConfig.getInstance().setLoginResult("");
		// Resize mode shrinks the window when the keyboard opens; with the ScrollView below, this
		// keeps page fields reachable.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		int ori = activity.getRequestedOrientation();
		if( ori != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		RelativeLayout.LayoutParams custom_params1 = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams custom_params2 = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		Display display = getWindowManager().getDefaultDisplay();
		// The panel area is 72.4% by 80% of the display, e.g. 1920x1080 gives 1390x864 after
		// truncation.
		custom_params1.width = (int) (display.getWidth() * 0.724);
		custom_params1.height = (int) (display.getHeight() * 0.800);
		RelativeLayout.LayoutParams custom_params3 = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);


		RelativeLayout custom_rl = new RelativeLayout(activity);
		// ARGB colour: alpha 0x90 (144 of 255) over black, so the content behind shows through at
		// roughly 44%.
		custom_rl.setBackgroundColor(0x90000000);
		RelativeLayout custom_rl_3rd = new RelativeLayout(activity);
		contentLayout = new RelativeLayout(activity);
		RelativeLayout custom_rl_2nd = new RelativeLayout(activity);

		closeButton = new View(activity);
		// One twentieth of the display width, e.g. 96 px on a 1920 px display; it sizes the square
		// close button and sets the panel's offset.
		int marginSize = display.getWidth() / 20;
		int closeSize = marginSize;
		RelativeLayout.LayoutParams close_button_layoutParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
		close_button_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// Both loaders return null on an IOException, leaving the view with no background.
		Drawable custom_bgDrawable = loadNinePatchDrawable(this, "drawable/thran_login_all_bg.9.png");
		Drawable closeButtonDrawable = loadDrawable(this, "drawable/thran_login_close.png");
		contentLayout.setBackgroundDrawable(custom_bgDrawable);
		closeButton.setBackgroundDrawable(closeButtonDrawable);

		custom_params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Offsetting the panel by half the button size (48 px in the example above) lets the
		// top-right close button overlap the panel's corner.
		custom_params2.rightMargin = marginSize / 2;
		custom_params2.topMargin = marginSize / 2;

		custom_rl.addView(custom_rl_3rd, custom_params1);

		RelativeLayout.LayoutParams webview_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		webview_params.addRule(RelativeLayout.CENTER_IN_PARENT);

		custom_params3.addRule(RelativeLayout.CENTER_IN_PARENT);

		webView = new WebView(activity);

		contentLayout.addView(webView, webview_params);
		// These margins go on the params object already attached to webView, so they apply at its
		// next layout; 5 dp is 10 px at density 2.0.
		webview_params.leftMargin = (int) dpToPx(this, 5);
		webview_params.rightMargin = (int) dpToPx(this, 5);
		custom_rl_3rd.addView(custom_rl_2nd, custom_params3);
		custom_rl_2nd.addView(contentLayout, custom_params2);
		custom_rl_2nd.addView(closeButton, close_button_layoutParams);

		ScrollView scrollView = new ScrollView(this);
		FrameLayout.LayoutParams scrollViewLayoutParams = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		scrollView.addView(custom_rl, scrollViewLayoutParams);
		scrollView.setFillViewport(true);

		this.setContentView(scrollView);


		closeButton.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);

		webView.getSettings().setJavaScriptEnabled(true);// 设置支持JS
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Cached resources are used whenever present, even if stale; the network is used only on a
		// cache miss.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// OGSdkThran.mApp is set by OGSDKActivity.onCreate; without it the database path is left
		// at its default.
		if (OGSdkThran.mApp != null) {
			String dir = OGSdkThran.mApp.getApplicationContext().getPackageName();
			webView.getSettings().setDatabasePath("/data/data/" + dir
					+ "/app_database/");
		}
		webView.setWebChromeClient(new LoginWebChromeClient(this));
		OGSdkPub.showLoading(OGSdkThran.mApp, "页面加载中...");
		webView.setWebViewClient(new LoginWebViewClient(this));
		Intent intent = getIntent();
		// Null when the extra is absent.
		String url = intent.getStringExtra("result");
		OGSdkPub.logInfo("www  [OGSdkUCenter].verifyThird()..url =======." + url);
		// Registered before loadUrl, since an added interface only becomes visible to scripts from
		// the next page load.
		webView.addJavascriptInterface(new JavaScriptInterFace(this, webView), "a_androidInterFace");
		webView.loadUrl(url);

		closeButton.setOnClickListener(new LoginClickListener(this));
		}
	
	public static void setLoginFinished(boolean flag){
		loginFinished = flag;
	}
	
	public static boolean isLoginFinished(){
		return loginFinished;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		OGSdkPub.logInfo("www  [OGSdkUCenter].verifyThird()..url =======. onstart");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		OGSdkPub.logInfo("www  [OGSdkUCenter].verifyThird()..url =======. onrestart");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		OGSdkPub.logInfo("www  [OGSdkUCenter].verifyThird()..url =======. onresume");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		OGSdkPub.logInfo("www  [OGSdkUCenter].verifyThird()..url =======. onstop");
	}
	
	public void finishWithResult(String json, int resultCode) {
		OGSdkPub.logInfo("www  [OGSdkUCenter].verifyThird()..url =======. finish" + resultCode);
		Intent intent = new Intent();
		intent.putExtra("result",json);
		activity.setResult(resultCode, intent);
		setLoginFinished(false);
		activity.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView's resources; it must not be used after this.
		webView.destroy();
		setLoginFinished(false);
		OGSdkPub.logInfo("www  [OGSdkUCenter].verifyThird()..url =======. onDESTORY");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back first walks the WebView history; the activity only closes once there is no page to
		// go back to.
		if (webView != null && webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		} else {

			OGSdkPub.logInfo("www  [OGSdkUCenter].verifyThird()..url =======." + event.getRepeatCount());
			// Only the first press closes; auto-repeats from a held key fall through to the
			// default handling. Result code 0 is Activity.RESULT_CANCELED, with an empty "result"
			// extra.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				Intent intent = new Intent();
				intent.putExtra("result","");
				activity.setResult(0, intent);
				setLoginFinished(false);
				activity.finish();
				return true;
			} else {
				return  super.onKeyDown(keyCode, event);
			}
		}


	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consuming the back release keeps the framework's own back handling, which runs on
		// key-up, from acting after onKeyDown already handled it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Rounds half away from zero, then truncates to an int returned as float: 5 dp at density 1.5
	 * gives 7.5 + 0.5 = 8.0, and -5 dp gives -8.0.
	 */
	public static float dpToPx(Context context, float dp){
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f * (dp >= 0 ? 1 : -1));
	}


	public static Drawable loadNinePatchDrawable(Context context, String imgPath) {
		AssetManager assetManager = context.getAssets();
		Bitmap bitmap = null;
		Drawable drawable = null;
		try {
			InputStream is = assetManager.open(imgPath);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			// The chunk holds the stretch and padding data that NinePatchDrawable needs to scale
			// the border image.
			byte[] chunk = bitmap.getNinePatchChunk();
			NinePatch.isNinePatchChunk(chunk);
			drawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public static Drawable loadDrawable(Context context, String imgPath) {
		AssetManager assetManager = context.getAssets();
		Drawable drawable = null;
		try {
			InputStream is = assetManager.open(imgPath);
			drawable = Drawable.createFromStream(is, null);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public static View getCloseButton(LoginActivity loginActivity){
		return loginActivity.closeButton;
	}

	public static RelativeLayout getContentLayout(LoginActivity loginActivity){
		return loginActivity.contentLayout;
	}

}
