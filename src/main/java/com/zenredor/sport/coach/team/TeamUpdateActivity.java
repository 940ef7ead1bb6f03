/*
 * An activity that adds nothing to BaseActivity.
 */
package com.zenredor.sport.coach.team;

import com.zenredor.sport.BaseActivity;

public class TeamUpdateActivity extends BaseActivity{

}
