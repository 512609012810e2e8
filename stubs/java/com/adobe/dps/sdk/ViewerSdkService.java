package com.adobe.dps.sdk;

/**
 * Stand-in for the viewer SDK's service, outside code this app cannot have. Named only by
 * ApplicationModule's injects list, so it is an empty class.
 */
public class ViewerSdkService
{
	/**
	 * Stand-in for the service's binder; named only by ApplicationModule's injects list.
	 */
	public static class SdkBinder
	{
	}
}
