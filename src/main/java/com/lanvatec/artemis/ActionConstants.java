/*
 * Holds two shared, publicly reassignable string constants naming the refresh and login-other
 * actions.
 */
package com.lanvatec.artemis;

public class ActionConstants {
	
	public static String refreshAction = "refresh";
	
	public static String loginOtherAction = "loginOther";

}
