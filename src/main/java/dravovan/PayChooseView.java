/*
 * Chooses a payment channel for a charge and tells OGSdkChargeControl's handler which one to use.
 * initPayList splits the pay types into indices. A single built-in index sends message 1002 with
 * its channel name, and a single index past the built-in list goes to resolveLocalPayType. Several
 * indices open a dialog of channel buttons, and a failure sends 1004 with resultcode 24. The
 * dialog reports back through PayTypeClickListener (1003), CloseButtonListener and BackKeyListener
 * (both 1004 with resultcode 24). One static instance is kept for the most recent Activity.
 */
package dravovan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;

import java.io.File;
import java.io.FileInputStream;

public class PayChooseView extends View{
	/**
	 * Package-visible so the listeners can reach OGSdkChargeControl for the same activity.
	 */
	Activity activity;
	
	/**
	 * Holds the current pay-choice dialog. createPayDialog dismisses any earlier one before
	 * replacing it, and the listeners dismiss or cancel it.
	 */
	Dialog payDialog;
	private String orderId;
	private String productCode;
	private String extraInfo;
	private static PayChooseView instance;
	
	public PayChooseView(Activity context) {
		super(context);
		this.activity=context;
	}

	/**
	 * A call with another Activity than the kept one makes a new instance on that Activity.
	 */
	public static PayChooseView getInstance(Activity context){
		if(instance==null || instance.activity!=context)
			instance=new PayChooseView(context);
		return instance;
	}

	public void setOrderInfo(String OrderId,String productCode,String extraInfo){
		this.orderId=OrderId;
		this.productCode=productCode;
		this.extraInfo=extraInfo;
	}
	
	/**
	 * Set only by the single-type branch of initPayList and read by resolveLocalPayType, so a
	 * fallback uses the last single index parsed, or 0 if none was parsed.
	 */
	private int payIndex;
	public void initPayList(int typeList) {
		try{
			// Example: "3" yields one entry; if 3 < CHANNEL_NAMES.length, message 1002 carries
			// CHANNEL_NAMES[3], otherwise resolveLocalPayType runs. "1;4" yields two entries and
			// opens the dialog.
			String mPayList = OGSdkPub.getPayTypeBits(typeList);
			String[] mPayType=mPayList.split(";");
			OGSdkPub.logInfo("[init]typeList = " + typeList + "//mPayList == " + mPayList);
			
			if(mPayType.length==1){
				// 这种情况是只有一种支付方式的时候，直接选择下一个支付流程
				
				payIndex = Integer.parseInt(mPayType[0]);
				if (payIndex >= PayChannelConfig.CHANNEL_NAMES.length) {
					OGSdkPub.logInfo("[OGSdkChargeList].init [payIndex] = " + payIndex);
					// 超出内置的支付方式，查找本地支付配置
					resolveLocalPayType();
				} else{
					Message msg = new Message();
					msg.what =1002;
					msg.getData().putString("paytype", PayChannelConfig.CHANNEL_NAMES[payIndex]);
					OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
				}

			}else if(mPayType.length>1){
					// 这种情况是有多种支付方式的时候，让用户选择
					createPayDialog(mPayType);
			}else{
					// Reached only when split returns no entries, as for ";;" where every part is
					// an empty trailing string. An empty string instead yields one empty entry,
					// whose parseInt throws and lands in the catch.
					OGSdkPub.showConfirmDialog("支付方式不符","请选择合适支付方式",new PayChooseListenerImpl(this));
			}
		}catch(Exception e){
			// Any exception, such as a non-numeric entry or an index below zero indexing
			// CHANNEL_NAMES, reports resultcode 24.
			Message msg=new Message();
			msg.what =1004;
			msg.getData().putInt("resultcode", 24);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
		}
	}

	public void createPayDialog(String[] payType) {
		try{

			OGSdkPub.logInfo("[createPayDialog]payType = " + payType.length);
			// An empty array only logs and returns, with no message and no dialog.
			if(payType.length==0){	
				OGSdkPub.logInfo("[createPayDialog]payType = " + payType.length);
				return;
			}
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View loadView=inflater.inflate(ResourceHelper.getInstance(activity).getLayoutId("thran_charge_list"), null);
			loadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			
			// Dismissing the earlier dialog first keeps at most one choice dialog open for this
			// view.
			if(payDialog!=null){
				payDialog.dismiss();
				payDialog=null;
			}
			
			View closeView = loadView.findViewById(ResourceHelper.getInstance(activity).getId("thran_pay_button_close"));
			closeView.setOnClickListener(new CloseButtonListener(this));

			payDialog=new Dialog(activity, ResourceHelper.getInstance(activity).getStyleId("thran_sdk_dialog_choosepay"));
			payDialog.setContentView(loadView);
			payDialog.setOnKeyListener(new BackKeyListener(this));
			
			for(int i = 0; i < payType.length; i++){
				// Each entry indexes THRAN_PAY_KEYS to get the resource name of its button, which
				// is made visible and wired to PayTypeClickListener; an out-of-range or
				// non-numeric entry throws into the catch.
				String logoId = PayChannelConfig.THRAN_PAY_KEYS[Integer.parseInt(payType[i])];
				int payButtonId = ResourceHelper.getInstance(activity).getId(logoId);
				loadView.findViewById(payButtonId).setVisibility(View.VISIBLE);
				loadView.findViewById(payButtonId).setOnClickListener(new PayTypeClickListener(this));
			}
			
			// Back stays enabled, but BackKeyListener consumes it and reports the cancel; touches
			// outside the dialog do not cancel it.
			payDialog.setCancelable(true);
			payDialog.setCanceledOnTouchOutside(false);
			payDialog.show();
		
		}catch(Exception e){
			
			// On failure the partly built dialog is dropped and resultcode 24 is reported.
			if(payDialog!=null){
				payDialog.dismiss();
			}
			payDialog=null;
			e.printStackTrace();
			OGSdkPub.logInfo("[createPayDialog]Exception = " + e.getMessage());
			Message msg=new Message();
			msg.what =1004;
			msg.getData().putInt("resultcode", 24);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
		}
	}
	
	/**
	 * 解析本地支付配置
	 * 
	 */
	final void resolveLocalPayType() {
		Message msg = new Message();
		boolean noFitPay = true;
		// The config file is looked up under SdkConfig.unzipDir; without it, the fallback below is
		// taken.
		if (new File(SdkConfig.unzipDir + File.separator
				+ "payconfig.txt").exists()) {
			File payConfigFile = new File(SdkConfig.unzipDir
					+ File.separator + "payconfig.txt");
			String configString = null;
			// After the read, the first character is a flag and is stripped in both branches. If
			// reading, substring or decryption throws, only the trace is printed, and findPayName
			// gets whatever configString held at that point, which is null when the read itself
			// failed.
			try {
				configString = OGSdkPub.readStream(new FileInputStream(
						payConfigFile));
				
				// 首字符不为"0"时表示其后内容已加密
				if (configString.substring(0,1).compareTo("0") != 0) {
					configString = configString.substring(1);
					configString = OGSdkPub
							.decryptWithDefaultKey(configString);
				} else {
					configString = configString.substring(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String payName = PayConfigParser.findPayName(
					configString, payIndex);
			// A pay name is used only if a jar of the same name sits in that directory; for
			// example, payName "abc" needs abc.jar.
			if (new File(SdkConfig.unzipDir + File.separator
					+ payName + ".jar").exists()) {
				noFitPay = false;
				// 新增支付方式的处理
				OGSdkPub.logInfo("新增支付方式的jar存在，发送支付请求....");
				msg.what = 1002;
				msg.getData().putString("paytype", payName);
			}
		}

		// The fallback orders the first built-in channel (1002) when PayChannelConfig.enabled is set,
		// otherwise reports resultcode 20 (1004).
		if (noFitPay) {
			OGSdkPub.logInfo("不存在该支付方式，走默认的....");
			if (PayChannelConfig.enabled) {
				OGSdkPub.logInfo("[noFitPay] = 1");
				msg.what = 1002;
				msg.getData().putString("paytype",
						PayChannelConfig.CHANNEL_NAMES[0]);
			} else {
				OGSdkPub.logInfo("[noFitPay] = 2");
				msg.what = 1004;
				msg.getData().putInt("resultcode",
						20);
			}
		}
		// Both the jar branch and the fallback fill msg, so a call reaching this line sends
		// exactly one message: 1002 with a paytype or 1004 with resultcode 20.
		OGSdkChargeControl.getInstance(activity)
				.handler.sendMessage(msg);
	}
}
