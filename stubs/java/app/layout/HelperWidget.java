// Stand-in for the constraint-layout solver (not served here; only app/layout/ConstraintContainer uses it):
// a widget that acts on a group of other widgets.
package app.layout;

public class HelperWidget extends Widget {
    protected Widget[] widgets = new Widget[4];
    protected int widgetCount = 0;

    /** Called before the container solves; lets the helper adjust its widgets. */
    public void updateConstraints(WidgetContainer container) {
    }
}
