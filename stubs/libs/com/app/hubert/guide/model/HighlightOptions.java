// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: what a highlight does and shows.
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {
    /** Called with the highlighted view when the highlight is tapped; may be null. */
    public View.OnClickListener onClickListener;
    /** Shown beside the highlight; may be null. */
    public RelativeGuide relativeGuide;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
