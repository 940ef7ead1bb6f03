/* Stand-in for GridPasswordView (com.jungly.gridpasswordview, not on Maven Central): what may be typed. */
package com.jungly.gridpasswordview;

/**
 * Only NUMBER exists in this stub; the library's enum also has TEXT, TEXTVISIBLE and TEXTWEB.
 */
public enum PasswordType {
	NUMBER
}
