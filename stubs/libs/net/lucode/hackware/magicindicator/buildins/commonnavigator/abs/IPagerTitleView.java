// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: one tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title (a View). enterPercent / leavePercent run from 0 to 1 while the pager moves
 * towards / away from this title's page.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
