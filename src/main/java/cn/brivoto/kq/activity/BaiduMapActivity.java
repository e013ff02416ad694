/*
 * Empty subclass; all behavior comes from BaseActivity.
 */
package cn.brivoto.kq.activity;

public class BaiduMapActivity extends BaseActivity {
}
