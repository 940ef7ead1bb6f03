/*
 * Selects whether DebugRequest parses its JSON text as an array or an object.
 */
package com.zaltalia.frame.net;

public enum DataType {
	
	JSONARRAY,JSONOBJECT
}
