/*
 * Stand-in for MagicIndicator's IPagerIndicator: the mark a CommonNavigator draws under its tabs.
 * It learns where the tabs are, then follows the pager's scrolling between them.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    /**
     * Bounds of each tab, in the navigator's coordinates: the whole title view and the part that
     * its content (text) takes.
     */
    void onPositionDataProvide(List<Rect> tabs, List<Rect> contents);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
