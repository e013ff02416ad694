package cn.brivoto.kq.activity.view.wheelview;

/**
 * Supplies the text items a wheel displays; indices run from 0 to getItemsCount() minus one.
 */
public interface WheelAdapter {
    public String getItem(int index);
    /** * @return the maximum length item */    public int getMaximumLength();

    public int getItemsCount();
}
