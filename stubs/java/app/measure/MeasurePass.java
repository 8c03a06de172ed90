// Stand-in for the constraint-layout solver (not served here; only app/layout/ConstraintContainer uses it):
// the measure step: a request that carries the wanted sizing in and the measured size out, and
// the measurer that fills it.
package app.measure;

import app.layout.Widget;

public final class MeasurePass {

    private MeasurePass() {
    }

    public static class Request {
        public Widget.DimensionBehaviour horizontalBehavior;
        public Widget.DimensionBehaviour verticalBehavior;
        public int horizontalDimension;
        public int verticalDimension;
        public int measuredWidth;
        public int measuredHeight;
        public int measuredBaseline;
        public boolean measuredHasBaseline;
    }

    public interface Measurer {
        void measure(Widget widget, Request request);
    }
}
