/*
 * Loads payment plugin jars from a directory at runtime and registers one instance per payment
 * type. loadJarsFrom gets file names from listDirNames. For each name ending in ".jar" it takes
 * the text before the first dot as the payment type and resolves a class name, either from
 * OGSdkThran.mTypeConfig with "UP" appended or from payconfig.txt through findPackageByName. It
 * loads that class with a DexClassLoader, initialises it with the matching JSON entry and stores
 * it in ThirdInstanceFactory.instances. Both config sources share one format: a leading "0" means
 * plain text follows, and any other first character means the rest is decrypted first.
 */
package dravovan;

import android.annotation.SuppressLint;

import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 ** 再次加载支付方式：加载更新目录中下载的支付jar包
 */
public class JarPayLoader {
	
	/**
	 * The class holds no state, so a fresh loader per call is enough.
	 */
	public static void loadPayJars(String filespath){
		new JarPayLoader().loadJarsFrom(filespath);
	}
	
	/** 
	 * @Description: 遍历文件夹，返回其中所有文件的名字
	 *  
	 */
	public static String[] listDirNames(String rootPath){
		// Stays null when the directory does not exist, which loadJarsFrom treats as nothing to
		// load.
		String names[] = null;
		File f=new File(rootPath);
		
		//打印日志
		OGSdkPub.logInfo("===================开始遍历文件夹=========start==========");
		if(f.exists()){
			File f2=new File(rootPath);
			if(f2.exists()){
				// listFiles gives no guaranteed order, so the order in which jars are loaded
				// follows the file system.
				File[] fa=f2.listFiles();
				names=new String[fa.length];
				if(fa.length!=0)
				{
			       for(int i=0;i<fa.length;i++){
			           names[i]=fa[i].getName();
			   	   }
			 	}
				for(int i=0;i<names.length;i++){
					
					OGSdkPub.logInfo("文件："+""+i+"名字："+names[i]);
				}
				FileUtils.joinArray(names);
			}else{
				File tFf=new File(rootPath);
				tFf.mkdir();
				OGSdkPub.logInfo(rootPath+"文件不存在!");
			}
		}
		OGSdkPub.logInfo("===================开始遍历文件夹=========end==========");
		return names;
	}
	
	/**
	 * 加载上述文件夹里面所有的jar
	 * @param path
	 */
	@SuppressLint("NewApi")
	public void loadJarsFrom(String path){
		try {
			OGSdkPub.logInfo("再次加载支付方式......");
			String[] upPayName = listDirNames(path);
			if(upPayName != null && upPayName.length > 0){											
				for (int kk = 0; kk < upPayName.length; kk++) {
					// Read again for every file name. After its one-character prefix is handled,
					// it is the JSON whose "modle" array supplies init parameters in the
					// mTypeConfig branch.
					InputStream is = OGSdkThran.mApp.getApplicationContext().getClassLoader().getResourceAsStream("res/drawable/pro");
					String resourceStr =OGSdkPub.readStream(is);
					String payPath = "";
					  if(resourceStr != null){
						// Example: "0{...}" yields "{...}" as is, while any other first character
						// sends the remainder through decryptWithDefaultKey.
						if(resourceStr.substring(0, 1).compareTo("0") != 0){
							payPath = OGSdkPub.decryptWithDefaultKey(resourceStr.substring(1));
						}else{
							payPath  = resourceStr.substring(1);
						}
						// A result above zero needs at least one character before ".jar", so a
						// file named only ".jar" is skipped.
						if(upPayName[kk].indexOf(".jar")>0){
							OGSdkPub.logInfo("检测到更新jar包.........."+upPayName[kk]);
							//计费名称
							String payType =  upPayName[kk].split("\\.")[0];
							// Only types with a non-empty mTypeConfig entry take this branch; all
							// others look up their class in payconfig.txt.
							if(OGSdkThran.mTypeConfig.get(payType) != null&&!"".equals(OGSdkThran.mTypeConfig.get(payType))){
								OGSdkPub.logInfo("检测到更新jar包.........."+upPayName[kk]+"正在进行加载....");	
								//下载到本地包以后，且没有添加包名，指定mClassName对应的包名加载，否则加载payconfit.txt下的对应的包名
								String payNameKey = (String) OGSdkThran.mTypeConfig.get(payType);
								// The configured value plus "UP", for example "com.x.Pay" becomes
								// "com.x.PayUP".
								String mClassName = payNameKey+"UP";
								OGSdkPub.logInfo("getThirdInstance_mClassName = "+mClassName+"--payType:"+payType);
								
								File dexOutputDir = new File(SdkConfig.unzipDir);
								// The jar is opened from SdkConfig.unzipDir rather than from the
								// listed path, so listing and loading agree only when the two
								// directories are the same.
								final File zipFile = new File(SdkConfig.unzipDir+File.separator+upPayName[kk]);
								ClassLoader parentClassLoader = OGSdkThran.mApp.getClassLoader();
								
								
								// The loader uses the app's class loader as its parent and
								// delegates to it first, so a class with the same name already in
								// the app is used instead of the jar's.
								ClassLoader classloader = new DexClassLoader(
										zipFile.getAbsolutePath(), dexOutputDir.getAbsolutePath(),
										null, parentClassLoader);
								
								OGSdkPub.logInfo("[OGUpAgainPay]UNZIPPATH 1 ");
								Class<?> clazz = classloader.loadClass(mClassName);
								
								OGSdkPub.logInfo("[OGUpAgainPay]UNZIPPATH 2");
								// The class needs a public no-argument constructor and must
								// implement ThirdPartySdk. Otherwise this line throws, the outer
								// catch rethrows, and the remaining jars are not loaded.
								ThirdPartySdk thirdpartySdk = (ThirdPartySdk)clazz.newInstance();
								
								OGSdkPub.logInfo("[OGUpAgainPay]UNZIPPATH 3 ");									
								// setContext and setmActivity both receive the application object.
								thirdpartySdk.setContext(OGSdkThran.mApp);
								OGSdkPub.logInfo("[OGUpAgainPay]UNZIPPATH 4 ");	
								thirdpartySdk.setmActivity(OGSdkThran.mApp);
								OGSdkPub.logInfo("[OGUpAgainPay]UNZIPPATH 5 ");	
								
								try {
									// A parse failure here is only logged; the instance is still
									// registered below, even without init.
									JSONObject jsonObject = new JSONObject(payPath);
									JSONArray jsonArrays = jsonObject.getJSONArray("modle");
									if (jsonArrays.length() > 0) {
										//加载参数
										for (int i = 0; i < jsonArrays.length(); i++) {
											// Every entry whose "name" equals payType calls init,
											// so duplicate entries call it more than once.
											if(jsonArrays.getJSONObject(i).getString("name").equals(payType)){
												thirdpartySdk.init(jsonArrays.get(i).toString());
												OGSdkPub.logInfo("检测到更新jar包.........."+upPayName[kk]+" --paytype:"+payType+"-init-end");	
											}
										}
									}
								} catch (Exception e) {
									OGSdkPub.logInfo("[loadModle]err="+e.toString());
									e.printStackTrace();
								}
								// Keyed by payType as is, unlike the lowercased key used in the
								// payconfig.txt branch.
								ThirdInstanceFactory.instances.put(payType, thirdpartySdk);
								OGSdkPub.logInfo("[OGUpAgainPay]UNZIPPATH 6 ");	
								OGSdkPub.logInfo("检测到更新jar包.........."+upPayName[kk]+"--payType:"+payType+"更新流程加载结束");	
								continue;
							}else{
								//加载payConfig.txt去找包名
								File viewFile = new File(SdkConfig.unzipDir +File.separator+"payconfig.txt");
								String viewContent = "";
								FileInputStream fio;
								// A missing payconfig.txt skips only this jar; later jars are
								// still tried.
								if (!viewFile.exists()) {
									OGSdkPub.logInfo("payconfig is error....."+upPayName[kk]);
									continue;
								}else{
									fio = new FileInputStream(viewFile);
									resourceStr =OGSdkPub.readStream(fio);
									// An empty file leaves viewContent as "", so findPackageByName
									// returns null and the jar is skipped.
									if(resourceStr != null && resourceStr.length() > 0){
										if(resourceStr.substring(0, 1).compareTo("0") != 0){
											viewContent  = OGSdkPub.decryptWithDefaultKey(resourceStr.substring(1));
										}else{
											viewContent  = resourceStr.substring(1);
										}
									}
								}
								
								String mClassNameTemp = findPackageByName(viewContent, payType);
								
								if(mClassNameTemp!=null&&!mClassNameTemp.equals("")){
									
									OGSdkPub.logInfo("检测到更新jar包(增加).........."+upPayName[kk]);	
								    //下载到本地包以后，且没有添加包名，指定mClassName对应的包名加载，否则加载payconfit.txt下的对应的包名
									String mClassName = mClassNameTemp;
									OGSdkPub.logInfo("getThirdInstance2_mClassName = "+mClassName);
									
									File dexOutputDir = new File(SdkConfig.unzipDir);
									final File zipFile = new File(SdkConfig.unzipDir+File.separator+upPayName[kk]);
									ClassLoader parentClassLoader = OGSdkThran.mApp.getClassLoader();
									
									ClassLoader classloader = new DexClassLoader(zipFile.getAbsolutePath(), dexOutputDir.getAbsolutePath(),null, parentClassLoader);
									
									Class<?> clazz = classloader.loadClass(mClassName);
								    ThirdPartySdk thirdpartySdk =(ThirdPartySdk)clazz.newInstance();
								    thirdpartySdk.setContext(OGSdkThran.mApp);
								    OGSdkPub.logInfo("[OGUpAgainPay]UNZIPPATH 6 ");	
								    thirdpartySdk.setmActivity(OGSdkThran.mApp);
								    
									try {
										JSONObject jsonObject = new JSONObject(viewContent);
										// Init parameters come from the same "pay" array whose
										// "package" field named the class.
										JSONArray jsonArrays = jsonObject.getJSONArray("pay");
										if (jsonArrays.length() > 0) {
											//加载参数
											OGSdkPub.logInfo("3243242423424");
											for (int i = 0; i < jsonArrays.length(); i++) {
												if(jsonArrays.getJSONObject(i).getString("name").equals(payType)){
													thirdpartySdk.init(jsonArrays.get(i).toString());
													OGSdkPub.logInfo("检测到更新jar包(增加).........."+upPayName[kk]+"-- paytype:"+payType+"-init-end");
												}
											}
										}
									} catch (Exception e) {
										OGSdkPub.logInfo("[loadModle]err="+e.toString());
										e.printStackTrace();
									}
									// 支付中心按小写的支付类型取实例
									ThirdInstanceFactory.instances.put(payType.toLowerCase(), thirdpartySdk);
									OGSdkPub.logInfo("检测到更新jar包(增加).........."+upPayName[kk]+"-- paytype:"+payType+"加载结束");	
									
								}
							}	  
						}		
					}
				}
			}
		} catch (Throwable t) {
			// Lets checked exceptions such as ClassNotFoundException leave the method without a
			// throws clause.
			throw sneakyThrow(t);
		}
	}	
		
	/**
	 * 从字符中返回对应的包名
	 * @param json
	 * @param payName
	 * @return
	 */
	public static String findPackageByName(String json,String payName){			
		// The loop does not break, so the last matching entry wins. The result is null when
		// nothing matches, when the input is empty or null, or when the JSON is malformed. An
		// entry without "name" or "package" ends the scan and keeps any earlier match.
		String packageName = null;
		if (json != "" && json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jsonArrays = jsonObject.getJSONArray("pay");
				if (jsonArrays.length() > 0) {	
					for (int i = 0; i < jsonArrays.length(); i++) {	
						if(jsonArrays.getJSONObject(i).getString("name").equals(payName)){							
							packageName = jsonArrays.getJSONObject(i).getString("package");
						}						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return packageName;
	}

	// 不声明受检异常，原样重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown unchanged. The
		// declared return type lets callers write "throw sneakyThrow(t)".
		throw (T) thrown;
	}
}
