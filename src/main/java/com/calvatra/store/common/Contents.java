/*
 * Holds the backend host name and the full API request URL.
 */
package com.calvatra.store.common;

public class Contents
{

	//LIVE SSL
	public static String LIVE_SSL = "www.storebackend.example";
	public static String Server_url = "https://www.storebackend.example/v1/StoreMobileApi/request";


}
