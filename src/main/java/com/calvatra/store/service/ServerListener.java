/*
 * Callback for a request's outcome, a result object or an error string, each tagged with its
 * RequestID.
 */
package com.calvatra.store.service;

public interface ServerListener {
	
	public void onSuccess(Object object, RequestID requestId); 
	
	public void onFailure(String error, RequestID requestId);
}
