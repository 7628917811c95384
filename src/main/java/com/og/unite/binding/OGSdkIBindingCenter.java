package com.og.unite.binding;

/**
 * 绑定/解绑手机结果回调：服务器返回的 json 加上 "tip"，或本地错误 {"result":code,"tip":..}。
 */
public interface OGSdkIBindingCenter {
	void onBindingResult(String json);
}
