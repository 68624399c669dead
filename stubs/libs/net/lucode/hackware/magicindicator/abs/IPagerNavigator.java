// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the navigator a MagicIndicator shows.
package net.lucode.hackware.magicindicator.abs;

/**
 * Receives the pager's scroll and selection, forwarded by the MagicIndicator that shows it.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
