package cn.brivoto.kq.activity.view.wheelview;

import com.lee.wheel.widget.WheelView;

/** * Wheel scrolled listener interface. * <p>The onScrollingFinished() method is called whenever the wheel stops scrolling *</p> */
public interface OnWheelScrollListener {
    /** * Callback method to be invoked when scrolling started.      * @param wheel the wheel view whose state has changed. */
    public void onScrollingStarted(WheelView wheel);
    /** * Callback method to be invoked when scrolling ended.      * @param wheel the wheel view whose state has changed. */
    public void onScrollingFinished(WheelView wheel);
}
