/*
 * Plain data holder for one launchable app: a display label and package name, each with a getter
 * and setter, plus a description that has only a setter.
 */
package com.cyrero.launcher8;

public class AppInfo {
	private String label;
	private String packageName;
	private String description;
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setDescription(String description) {
		this.description = description;
	}	
}
