// Stand-in for the Getui push SDK's Tag (not served in a registry): only the members this SDK calls (none).
package com.igexin.sdk;

public class Tag {
}
