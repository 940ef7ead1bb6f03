/*
 * Three binding hooks that the base screens call in order: views, data, listeners.
 */
package com.zaltalia.frame;

public interface Bind {
	
	void onBindView() throws Exception;
	
	void onBindData();
	
	void onBindListener();
}
