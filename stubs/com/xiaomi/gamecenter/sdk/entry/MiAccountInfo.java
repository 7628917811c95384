// Stand-in for the Xiaomi game center SDK's MiAccountInfo (not served in a registry): only the members this SDK calls.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
