/*
 * Holds the result of one shop-data request from the server and the maps derived from it. setData
 * is the entry point: it resets the object, stores the raw JSON, reads its Status and, for a
 * status below 5, records an MD5 of the body, the Info text and the refresh and cache settings,
 * which it pushes into the shared OGSDKShopCenter singleton. Later, getMapByProduct and
 * getMapByPayType re-parse the stored resultJson on each call through ShopParser. These lookups
 * therefore reflect whatever the last setData stored.
 */
package com.og.unite.shop.bean;

import com.og.unite.common.OGSdkPub;
import com.og.unite.shop.OGSDKShopCenter;

import java.util.HashMap;
import java.util.Map;

import dravovan.ShopParser;

import org.json.JSONObject;

public class OGSDKShopData {
    public static final int STATUS_INIT    = 1;         //没有获取到
    public static final int STATUS_SUCCESS = 2;         //获取成功
    public static final int STATUS_FAILURE = 3;         //获取错误
    public static final int STATUS_TIMEOUT = 4;         //超时
    
    public int    status = STATUS_INIT;                 //获取状态
    public String info = "";                            //状态描述
    /**
     * Raw maps; cleanData empties these same objects in place, so any map a caller got from
     * getPaymap or getPidmap is emptied too.
     */
    public Map    paymap = new HashMap();               //支付方式map
    public Map    pidmap = new HashMap();               //商品map
    public String resultJson = "";
    
    public String newData    = "";                      //从服务器端获取的新数据
    public String check_md5  = "";                      //和服务器端的数据校验
    
    public String getNewData() {
        return newData;
    }

    public void setNewData(String newData) {
        this.newData = newData;
    }

    public String getCheck_md5() {
        return check_md5;
    }

    public void setCheck_md5(String check_md5) {
        this.check_md5 = check_md5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Map getPaymap() {
        return paymap;
    }

    public void setPaymap(Map paymap) {
        this.paymap = paymap;
        OGSdkPub.logInfo("OGSDKShopData[setPaymap]paymap。size = " + (paymap != null ? paymap.size() : -2));
    }

    public Map getPidmap() {
        return pidmap;
    }

    public void setPidmap(Map pidmap) {
        this.pidmap = pidmap;
        OGSdkPub.logInfo("OGSDKShopData[setPidmap]pidmap。size = " + (pidmap != null ? pidmap.size() : -3));
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    /**
     * 根据指定的商品类型 获取这个商品类型的信息
     */
    public Map getMapByProduct(String pType){
        // Blank or null type returns null without parsing; the parsed map is not cached, so each
        // call re-reads resultJson.
        if(pType == null || pType.trim().length() == 0) return null;
        
        Map mMap = ShopParser.parseProductMap(getResultJson(), pType);
        OGSdkPub.logInfo("OGSDKShopData[getMapByProduct]mMap。size = " + (mMap != null ? mMap.size() : -2) + "//unitest== " + pType);
        return mMap;
    }
    
    /**
     * 根据指定的商品支付方式获得这个支付方式的信息
     */
    public Map getMapByPayType(String paytype){
        if(paytype == null || paytype.trim().length() == 0) return null;
        
        Map mMap = ShopParser.parsePayTypeMap(getResultJson(), paytype);
        OGSdkPub.logInfo("OGSDKShopData[getMapByPayType]mMap。size = " + (mMap != null ? mMap.size() : -3) + "//unitest== " + paytype);
        return mMap;
    }
    
    /**
     * Resets state before each setData; newData and check_md5 are not reset here, so they keep
     * values from earlier calls until overwritten.
     */
    private void cleanData(){
        status      = STATUS_INIT;
        info        = "";
        resultJson  = "";
        
        if(paymap != null){
            paymap.clear();
        }else{
        	paymap = new HashMap();
        }
        
        if(pidmap != null){
            pidmap.clear();
        }else{
        	pidmap = new HashMap();
        }
    }
    
    public void setData(String json){
        try {
            cleanData();
            setResultJson(json);
            
            OGSdkPub.logInfo("OGSDKShopData[setData]resultJson = " + json);
            
            // A body that is not JSON or has no Status stays a failure, not a list.
            setStatus(STATUS_FAILURE);
            JSONObject jobj  = new JSONObject(json);
            // getInt throws if Status is absent, which leaves the STATUS_FAILURE set just above;
            // once past this line the server's value replaces it.
            int        status = jobj.getInt("Status");
            setStatus(status);
            
            // Any status under 5, including negatives, takes this branch; Info, IsRefresh and
            // CacheSec are then required, and a missing one throws after status has already been
            // set, leaving info empty.
            if(status < 5){
                // Digest of the exact UTF-8 bytes of the body as received, kept for comparison
                // with the server's data.
                String str = OGSdkPub.getMd5(json.getBytes("UTF-8"));
                setCheck_md5(str);
                
                if(status == 1){
                    setNewData(json);
                }
                
                String  info         = jobj.getString("Info");
                int     isRefresh    = jobj.getInt("IsRefresh");
                OGSDKShopCenter.getInstance().isForceRefresh = isRefresh == 1;
                long    time         = jobj.getLong("CacheSec");
                // CacheSec is in seconds and the shop center keeps milliseconds: CacheSec 300
                // gives 300000.
                OGSDKShopCenter.getInstance().resreshShopTime = time * 1000;
                setInfo(info);
            }else if(status == 1004){
                setInfo("连接超时");
            }else{
                setInfo("异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
