/*
 * Splits the raw text on ; and, for a part that starts with key={, returns what lies between that
 * prefix and the part's last }, so resultStatus={abc} gives abc; parseResult stores only
 * resultStatus, which is empty when absent.
 */
package com.lorlarel.alipay2;

/**
 * 解析 PayTask 返回的 resultStatus={..};memo={..};result={..}
 */
public class Result {
	private final String rawResult;
	public String result_status;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		result_status = getValue("resultStatus");
	}

	private String getValue(String key) {
		String prefix = key + "={";
		for (String part : rawResult.split(";")) {
			if (part.startsWith(prefix)) {
				return part.substring(prefix.length(), part.lastIndexOf("}"));
			}
		}
		return "";
	}
}
