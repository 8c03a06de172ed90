// Stand-in for the constraint-layout solver (not served here; only app/layout/ConstraintContainer uses it):
// the root widget, which holds the measurer that sizes widgets from their content.
package app.layout;

import app.measure.MeasurePass;

public class WidgetContainer extends Widget {
    private final MeasurePass.Measurer measurer;

    public WidgetContainer(MeasurePass.Measurer measurer) {
        this.measurer = measurer;
    }

    public MeasurePass.Measurer getMeasurer() {
        return measurer;
    }
}
