// Stand-in for the constraint-layout solver (not served here; only app/layout/ConstraintContainer uses it):
// a laid-out widget with a size, a baseline, a parent and a sizing behaviour per direction.
package app.layout;

public class Widget {
    /** How a dimension is sized: fixed, to content, to its constraints, or to the parent. */
    public enum DimensionBehaviour {
        FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT
    }

    protected Widget parent;
    /** For a match-constraint dimension: 0 spreads to the constraints, 1 wraps the content. */
    public int matchConstraintDefaultWidth = 0;
    public int matchConstraintDefaultHeight = 0;
    private final DimensionBehaviour[] behaviours = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    private int width;
    private int height;
    boolean hasBaseline;
    int baselineDistance;
    boolean managed = true;

    public Widget getParent() {
        return parent;
    }

    /** Orientation 0 is horizontal, 1 vertical. */
    public DimensionBehaviour getDimensionBehaviour(int orientation) {
        return behaviours[orientation];
    }

    public void setDimensionBehaviour(int orientation, DimensionBehaviour behaviour) {
        behaviours[orientation] = behaviour;
    }

    public int getWidgetWidth() {
        return width;
    }

    public int getWidgetHeight() {
        return height;
    }

    public void setWidgetWidth(int width) {
        this.width = width;
    }

    public void setWidgetHeight(int height) {
        this.height = height;
    }

    public void setHasBaseline(boolean hasBaseline) {
        this.hasBaseline = hasBaseline;
    }

    public void setBaselineDistance(int distance) {
        baselineDistance = distance;
    }

    /** Whether the solver manages this widget's position. */
    public void setManaged(boolean managed) {
        this.managed = managed;
    }
}
