package app.guide;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.ui.widget.highlight.core.GuideTarget;

/**
 * Builder class for creating a guide.
 */

public class GuideBuilder
{

    public Animation                    enterAnimation;
    public Animation                    exitAnimation;
    /**
     * Kept in insertion order, and getTips returns tips in this same order.
     */
    public List< HighlightShape > highlights      = new ArrayList<>();
    public int                          tipLayoutId;
    public boolean                      enabled           = true;
    public int                          backgroundColor;
    public GuideTarget                  target;
    /**
     * Stays null until setTipLayout is called. A call with no ids stores an empty array.
     */
    public int[]                         viewIds;

    public static GuideBuilder create() {
        return new GuideBuilder();
    }

    public GuideBuilder addHighlight( View view ) {
        // Uses a rectangle with no padding, no radius and no tip, so this highlight's options stay
        // null.
        addHighlightWithTip( view, HighlightShape.ShapeType.RECTANGLE, 0, 0, null );
        return this;
    }

    public GuideBuilder setExitAnimation( Animation exitAnimation ) {
        this.exitAnimation = exitAnimation;
        return this;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }

    public List< HighlightShape > getHighlights() {
        // Returns the live list, so changes to it change this builder's highlights.
        return highlights;
    }

    public int getTipLayoutId() {
        return tipLayoutId;
    }

    public GuideTarget getTarget() {
        return target;
    }

    /**
     * Get tips of all highlight shapes.
     *
     * @return tips
     */
    public List< Tip > getTips() {
        // Builds a new list on each call. Highlights with null options or no tip are skipped, so
        // the list is empty when no tips were added.
        List< Tip > tips = new ArrayList<>();
        for ( HighlightShape highlight : highlights ) {
            HighlightOptions options = highlight.getOptions();
            if ( options != null && options.tip != null ) {
                tips.add( options.tip );
            }
        }
        return tips;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public GuideBuilder addHighlightWithTip( View view, HighlightShape.ShapeType shapeType,
                                             int padding, int radius, @Nullable Tip tip ) {
        HighlightTarget highlight = new HighlightTarget( view, shapeType, padding, radius );
        if ( tip != null ) {
            // Links the tip back to its highlight because Tip.computeMargins reads this shape's
            // bounds. Passing the same Tip twice leaves it pointing at the last highlight.
            tip.shape = highlight;
            HighlightOptions.OptionsBuilder builder = new HighlightOptions.OptionsBuilder();
            builder.setTip( tip );
            // Options are only created when a tip is given. Otherwise getOptions returns null for
            // this highlight.
            highlight.setOptions( builder.build() );
        }
        highlights.add( highlight );
        return this;
    }

    public int[] getViewIds() {
        return viewIds;
    }

    /**
     * Add a rectangular HighlightTarget without padding or radius for the view.
     *
     * @param view    the view to highlight
     * @param options options of the highlight, may be null
     * @return GuideBuilder
     */
    public GuideBuilder addHighlightWithOptions( View view, HighlightOptions options ) {
        addHighlightWithOptions( view, HighlightShape.ShapeType.RECTANGLE, 0, 0, options );
        return this;
    }

    /**
     * Add HighlightTarget for the specified view with shape type choice and HighlightOptions.
     *
     * @param shapeType see {@link HighlightShape.ShapeType}
     * @param padding   padding of the highlight
     * @param radius    radius of the highlight
     * @return GuideBuilder
     */
    public GuideBuilder addHighlightWithOptions( View targetView,
                                                 HighlightShape.ShapeType shapeType, int padding,
                                                 int radius, HighlightOptions options ) {
        HighlightTarget highlight = new HighlightTarget( targetView, shapeType, padding, radius );
        // Null options are allowed, and the highlight then has no options. A tip in the options
        // gets linked to this highlight, as in addHighlightWithTip.
        if ( options != null && options.tip != null ) {
            options.tip.shape = highlight;
        }
        highlight.setOptions( options );
        highlights.add( highlight );
        return this;
    }

    /**
     * Set the custom layout for the tip of the guide.
     *
     * @param layoutId custom layout id
     * @param viewIds  view ids
     * @return GuideBuilder
     */
    public GuideBuilder setTipLayout( @LayoutRes int layoutId, int... viewIds ) {
        tipLayoutId = layoutId;
        // Keeps the varargs array itself. An array passed in directly is shared with the caller.
        this.viewIds = viewIds;
        return this;
    }

    /**
     * @param enable default is true
     * @return GuideBuilder
     */
    public GuideBuilder setEnabled( boolean enable ) {
        this.enabled = enable;
        return this;
    }

    /**
     * Background color of the guide.
     *
     * @param backgroundColor color of the background
     * @return GuideBuilder
     */
    public GuideBuilder setBackgroundColor( @ColorInt int backgroundColor ) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public GuideBuilder setTarget( GuideTarget target ) {
        this.target = target;
        return this;
    }

    public GuideBuilder setEnterAnimation( Animation enterAnimation ){
        this.enterAnimation = enterAnimation;
        return this;
    }
}
