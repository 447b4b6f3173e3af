package com.dormerix.ghalatnameh;

/**
 * Every field starts as "" rather than null, so unset values can be compared directly.
 */
public class PushMessage {
	public String versionStart = "";
	public String versionEnd = "";
	public String title = "";
	public String body = "";
	public String type = "";
	public String bazaarLink = "";
	public String candoLink = "";
	public String iranappsLink = "";
	public String playLink = "";
	public String link = "";
	public String score = "";
	public String isFinalText = "";
	public String dialog = "";
	public String dialogTitle = "";
	public String dialogBody = "";
	public String appMarket = "";
	public String silent = "";
	public String skipLevelCheck = "";
	public String ad = "";

}
