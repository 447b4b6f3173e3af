package com.dormerix.ghalatnameh;

/**
 * Every field starts as "" rather than null, so unset values can be compared directly.
 */
public class RecieveData {
	public String version_start = "";
	public String version_end = "";
	public String title = "";
	public String body = "";
	public String notification_type = "";
	public String link_bazaar = "";
	public String link_cando = "";
	public String link_iranapps = "";
	public String link_play = "";
	public String link = "";
	public String score = "";
	public String is_final_text = "";
	public String is_dialog = "";
	public String dialog_title = "";
	public String dialog_body = "";
	public String app_market = "";

}
