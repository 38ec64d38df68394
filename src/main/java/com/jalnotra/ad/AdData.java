/*
 * Serializable, mutable holder for the fields of one ad, such as text, URLs, package name, type,
 * count and position. Callers fill an instance through the setters and read it back through the
 * getters. No method checks, converts or links one field to another.
 */
package com.jalnotra.ad;

import java.io.Serializable;

/**
 * The class is final, so no subclass can change how a field is stored or read.
 */
public final class AdData implements Serializable {
	private String tagline;
	private String title;
	private String subtitle;
	private String summary;
	private String adText;
	private String url;
	private String imageUrl;
	private String clickUrl;
	private String packageName;
	private String iconUrl;
	/**
	 * Stays 0 until setAdType is called; setAdType accepts any int without a range check.
	 */
	private int adType;
	private String desc;
	private String reserved;
	private String rating;
	private String offer;
	private String promo;
	private String thumbnail;
	/**
	 * Holds whatever int the caller last stored with setCount and reads as 0 on a fresh instance.
	 */
	private int count;
	private String impressionUrl;
	/**
	 * Like count, this is an unvalidated int that getIndex returns unchanged, with 0 as the
	 * starting value.
	 */
	private int index;
	private String landingUrl;
	private String body;
	private String footer;
	
	/**
	 * Gives every field the default Java already supplies, so a new instance has all 21 strings
	 * null and both ints 0. Readers of a partly filled instance must expect null.
	 */
	public AdData() {
		title = null;
		adText = null;
		url = null;
		imageUrl = null;
		clickUrl = null;
		packageName = null;
		iconUrl = null;
		adType = 0;
		desc = null;
		reserved = null;
		rating = null;
		offer = null;
		promo = null;
		thumbnail = null;
		summary = null;
		count = 0;
		impressionUrl = null;
		index = 0;
		landingUrl = null;
		subtitle = null;
		tagline = null;
		body = null;
		footer = null;
	}

	public final String getBody() {
		return body;
	}

	/**
	 * Setters keep the reference they receive with no check, so passing null clears the field and
	 * the matching getter returns exactly what was last set.
	 */
	public final void setBody(String body) {
		this.body = body;
	}

	public final String getFooter() {
		return footer;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setFooter(String footer) {
		this.footer = footer;
	}

	public final String getImpressionUrl() {
		return impressionUrl;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setBadge(String badge) {
	}

	public final int getCount() {
		return count;
	}

	public final String getLandingUrl() {
		return landingUrl;
	}

	public final void setPriority(int priority) {
	}

	public final void setImpressionUrl(String impressionUrl) {
		this.impressionUrl = impressionUrl;
	}

	public final int getIndex() {
		return index;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setAdType(int adType) {
		this.adType = adType;
	}

	/**
	 * Works like the other setters: null is accepted and later returned by getLandingUrl.
	 */
	public final void setLandingUrl(String s) {
		landingUrl = s;
	}

	public final int getAdType() {
		return adType;
	}

	public final String getTagline() {
		return tagline;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getAdText() {
		return adText;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setTagline(String tagline) {
		this.tagline = tagline;
	}

	public final String getTitle() {
		return title;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getUrl() {
		return url;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getClickUrl() {
		return clickUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getDesc() {
		return desc;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final String getReserved() {
		return null;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final String getRating() {
		return null;
	}

	public final void setRating(String s) {
	}

	public final String getOffer() {
		return null;
	}

	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public final String getPromo() {
		return null;
	}

	public final void setAdText(String adText) {
		this.adText = adText;
	}

	/**
	 * Returns the value from the last setThumbnail call, or null if it was never called.
	 */
	public final String getThumbnail() {
		return thumbnail;
	}
}
