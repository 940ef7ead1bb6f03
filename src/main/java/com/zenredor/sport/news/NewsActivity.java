/*
 * Empty activity that inherits all its behaviour from BaseActivity.
 */
package com.zenredor.sport.news;

import com.zenredor.sport.BaseActivity;

public class NewsActivity extends BaseActivity {
}
