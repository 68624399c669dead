package app.guide;

import android.view.View;

import app.ui.widget.highlight.core.HighlightStyle;

/**
 * Options for Highlight.
 * <p>You can use this class to decorate your highlighted area.</p>
 *
 */

public class HighlightOptions {

    public View.OnClickListener clickListener;

    public Tip tip;

    public HighlightStyle effect;

    public boolean dismissible;

    public static class OptionsBuilder {
        /**
         * build returns this same instance, so setters called after build still change the built
         * options. Each builder yields exactly one object.
         */
        public HighlightOptions options = new HighlightOptions();

        public OptionsBuilder() {
        }

        public OptionsBuilder setClickListener(View.OnClickListener listener) {
            options.clickListener = listener;
            return this;
        }

        public OptionsBuilder setTip(Tip tip){
            options.tip = tip;
            return this;
        }
        public HighlightOptions build(){
            return options;
        }
    }

}
