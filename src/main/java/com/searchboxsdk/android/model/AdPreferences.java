/*
 * Carries targeting values for an ad request: a test-mode flag, gender, age, keywords, and sets of
 * categories to include or exclude. The class declares no setters, so each getter returns the
 * default given at its field: false, null, 0 or null.
 */
package com.searchboxsdk.android.model;

import java.util.Set;

/**
 * Preferences sent with an ad request.
 * 
 */
public class AdPreferences {
	
	private boolean testMode = false;
	
	private String gender = null;
	private int age = 0;
	private String keywords = null;
	private Set<String> categories = null;
	private Set<String> categoriesExclude = null; 
	
	public AdPreferences() {
		
	}
	
	public boolean isTestMode() {
		return testMode;
	}
	
	public String getGender() {
		return gender;
	}
	
	public int getAge() {
		return age;
	}
	
	public String getKeywords() {
		return keywords;
	}
	
	public Set<String> getCategories() {
		return categories;
	}
	
	public Set<String> getCategoriesExclude() {
		return categoriesExclude;
	}
	
	public enum Placement{
		DEVICE_PAGE,
		DEVICE_SIDEBAR
	}
	@Override
	public String toString() {
		return "AdPreferences [testMode=" + testMode + ", gender=" + gender
				+ ", age=" + age + ", keywords=" + keywords + ", categories="
				+ categories + ", categoriesExclude=" + categoriesExclude + "]";
	}
}
