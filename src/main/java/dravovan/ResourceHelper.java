/*
 * Resolves resource ids by name inside the app's own package through Resources.getIdentifier. The
 * three public lookups differ only in the resource type they pass to the shared private helper.
 * Each getInstance call builds a fresh instance.
 */
package dravovan;

import android.content.Context;

/**
 * 按名字查找应用包内的资源 id（layout / id / style），找不到时为 0。
 */
public class ResourceHelper {
	private final Context context;

	private ResourceHelper(Context context) {
		this.context = context;
	}

	public static ResourceHelper getInstance(Context context) {
		return new ResourceHelper(context);
	}

	public int getLayoutId(String name) {
		return getIdentifier(name, "layout");
	}

	public int getId(String name) {
		return getIdentifier(name, "id");
	}

	public int getStyleId(String name) {
		return getIdentifier(name, "style");
	}

	private int getIdentifier(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
