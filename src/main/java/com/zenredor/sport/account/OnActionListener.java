/*
 * Callback for an action Uri; the login screen pops fragments on it.
 */
package com.zenredor.sport.account;

import android.net.Uri;

public interface OnActionListener {
    public void onActionListener(Uri uri);
}
