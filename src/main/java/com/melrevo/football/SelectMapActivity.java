/*
 * An empty activity that adds nothing to BaseSimpleActivity.
 */
package com.melrevo.football;

import cn.brivoto.kq.BaseSimpleActivity;

public class SelectMapActivity extends BaseSimpleActivity {

	
}
