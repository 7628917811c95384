// Stand-in for the WeChat SDK's BaseReq (not served in a registry): only the members this SDK calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
