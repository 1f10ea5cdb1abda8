// Stand-in for the MagicIndicator library (not served): a plain tab strip for this app's code; not the vendor's code.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * One title of a CommonNavigator. While the pager scrolls from page position to position + 1 by
 * a fraction f, the title at position gets onLeave(.., f, ..) and the one at position + 1 gets
 * onEnter(.., f, ..); every other title gets onLeave(.., 1f, ..). So a percent of 0 on leave
 * (or 1 on enter) means fully on this title. leftToRight is true while the pager moves towards
 * a higher page index. onSelected/onDeselected follow the pager's selected page.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
