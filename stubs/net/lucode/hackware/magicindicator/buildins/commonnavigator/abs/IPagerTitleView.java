/*
 * Stand-in for MagicIndicator's IPagerTitleView: a tab title that a CommonNavigator marks as
 * selected or not when the page changes.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected();

    void onDeselected();
}
