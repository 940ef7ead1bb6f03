/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.zenredor.sport.coach;

import com.zenredor.sport.BaseActivity;

public class TechActivity extends BaseActivity {
}
