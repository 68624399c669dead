// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the mark under the tabs.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The indicator (a View laid over the whole title row). The navigator hands it the title views,
 * whose bounds share the indicator's coordinates.
 */
public interface IPagerIndicator {
    /**
     * MagicIndicator instead hands over PositionData bounds through onPositionDataProvide; this
     * stub passes the title views themselves.
     */
    void onTitleViewsProvided(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
