/*
 * Empty class with no members or behavior.
 */
package com.zenredor.sport.download;

public class Pwidget {
	
}
