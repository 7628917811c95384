/*
 * Shows a web page inside a dialog for a recharge flow and passes results from the page back to
 * Java. onCreate inflates the layout by resource name, enables JavaScript, turns caching off,
 * wires the page, chrome and close-button helpers, and exposes a JsObject to scripts as "charge".
 * openUrl must run after onCreate; before that webView is null and the load is skipped. The page
 * reports a status string through charge.callback, which may stop the timeout and call notify, an
 * empty hook for subclasses. The static accessors give outside helpers a way to read private state
 * and to start or stop the timeout.
 */
package com.og.unite.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

import dravovan.DialogWebChromeClient;
import dravovan.CloseClickListener;
import dravovan.DialogWebViewClient;
import dravovan.ResourceHelper;
import dravovan.StartTimeoutTask;
import dravovan.StopTimeoutTask;

@SuppressLint("SetJavaScriptEnabled")
public class OGSdkWebViewDialog extends Dialog {
	
	private Context context ;
	private ProgressBar progressBar ;
	
	public WebView webView ;
	public Button closeButton ;
	
	private Handler handler ;

	/**
	 * 20 000 ms, which outside code reads through getTimeoutMillis.
	 */
	private long timeoutMillis=20*1000;
	
	private Timer timer;
	
	/**
	 * Starts empty so the string checks in openUrl never see null.
	 */
	private String url="";
	
	public OGSdkWebViewDialog(Context context ) {
		super(context);
		
		this.context = context ;
		
	}
	public OGSdkWebViewDialog(Context context ,int theme,Handler handler) {
		super(context ,theme  );
		
		this.context = context ;
		this.handler = handler ;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		this.setContentView(ResourceHelper.getInstance(context).getLayoutId("thran_dialog_web"));
		progressBar=(ProgressBar) this.findViewById(ResourceHelper.getInstance(context).getId("thransdk_dialog_web_progress"));
		
		this.webView =(WebView)this.findViewById(ResourceHelper.getInstance(context).getId("thransdk_dialog_web_webview"));
		this.webView.getSettings().setJavaScriptEnabled(true);  
		this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.webView.getSettings().setBuiltInZoomControls(false);
		this.webView.getSettings().setSupportZoom(false);
		
		this.webView.setWebViewClient(new DialogWebViewClient(this) );
		this.webView.setWebChromeClient(new DialogWebChromeClient(this));
		
		this.closeButton = (Button)this.findViewById(ResourceHelper.getInstance(context).getId("thransdk_dialog_web_button_close"));
		this.closeButton.setOnClickListener(new CloseClickListener(this));
		
		
		// Scripts in the loaded page reach this object as charge.callback(code).
		webView.addJavascriptInterface( new JsObject() ,"charge");
	}
	
	public void openUrl(String url){
		
		
		// A null argument keeps the previous URL, so openUrl(null) reloads the last page.
		if( url!=null ){
			this.url=url;
		}
		
		
		OGSdkPub.logInfo("[openURLByMSG]11url == "+url);
		
		// 本地路径统一指向 assets 目录
		if( this.url.indexOf("file:///")!=-1 &&
				this.url.indexOf("file:///android_asset/")==-1 ){
			this.url = this.url.replace("file:///", "file:///android_asset/");
		}
		
		
		// Only URLs longer than four characters load, so the empty default never reaches the
		// WebView.
		if( webView!=null && this.url!=null && this.url.length()>4 ){	
			OGSdkPub.logInfo("[openURLByMSG]11url == "+url);
			webView.loadUrl(this.url);
		} 	
	}
  

	/**
	 * Both timeout helpers cast context to Activity and post to its UI thread, so the dialog must
	 * be built with an Activity context.
	 */
	private void startTimeout(){
		  ((Activity)this.context).runOnUiThread( new StartTimeoutTask(this) );
	}
	private void stopTimeout(){
		  ((Activity)this.context).runOnUiThread( new StopTimeoutTask(this) );
	  }

	
	//覆盖此方法
	public void notify(int code){}
	
	
	private class JsObject {

		  public String toString() { return "charge"; }

		  @SuppressLint("NewApi")
		@JavascriptInterface public void callback(String data){
			    
			    OGSdkPub.logInfo("[JsObject::callback] code --> " + data );
			    
			    ( (Activity)context ).runOnUiThread( new TimerTask() {
					
					@Override
					public void run() {
						OGSdkPub.showMessage( "[JsObject::callback] code --> " + data  );
					
					}
				}   );
			   
			    // Code "0" only shows a success message and stops the timeout; unlike "1", it
			    // never calls notify.
			    if( data.equals("0") ){
			    	
			    	( (Activity)context ).runOnUiThread( new TimerTask() {
						
						@Override
						public void run() {
							OGSdkPub.showMessage( "充值成功"  );
						
						}
					}   );
			    	
			    	
			    	
			    	stopTimeout();
	    			 return;
			    	 }else if( data.equals("1") ){
			    		 
			    		 stopTimeout();
			    		 OGSdkWebViewDialog.this.notify(Tdconstance.RC_PAY_FISSHED);
			    		 return;
			    	 }
			    
			    // Cancel leaves the timeout running. "-1002" only shows an error message, and any
			    // other code gets only the debug message shown above.
			    if( data.equals("10100") ){
			    	OGSdkWebViewDialog.this.notify( Tdconstance.RC_PAY_CANCEL );
			    	return;
			    }
			    else if( data.equals( "-1002" ) ){
			    	 ( (Activity)context ).runOnUiThread( new TimerTask() {
							
							@Override
							public void run() {
								OGSdkPub.showMessage( "-1002" + ",回调参数出错"+data  );
							
							}
					}   );
			    	
			    }
	    	}
		 

		
		
		
	}
	/**
	 * These static accessors are the only route from outside the class to its private fields. The
	 * Timer is stored only through setTimer and is never created by this class.
	 */
	public static Context getContext(OGSdkWebViewDialog d) {
		return d.context;
	}
	
	public static Handler getHandler(OGSdkWebViewDialog d) {
		return d.handler;
	}
	
	public static ProgressBar getProgressBar(OGSdkWebViewDialog d) {
		return d.progressBar;
	}
	
	public static void invokeStopTimeout(OGSdkWebViewDialog d) {
		d.stopTimeout();
	}
	
	public static void invokeStartTimeout(OGSdkWebViewDialog d) {
		d.startTimeout();
	}
	
	public static void setTimer(OGSdkWebViewDialog d, Timer timer) {
		d.timer = timer;
	}
	
	public static Timer getTimer(OGSdkWebViewDialog d) {
		return d.timer;
	}
	public static long getTimeoutMillis(OGSdkWebViewDialog d) {
		return d.timeoutMillis;
	}
}
