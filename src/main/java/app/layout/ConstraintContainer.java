/*
 * Holds position, size, padding and offset values for a container widget and measures its children
 * through the measurer owned by the parent WidgetContainer. measureChild caches that measurer on
 * first use and copies the measured size and baseline back into the child, while
 * measureMatchConstraints looks it up fresh on each call. Both methods reuse the single
 * measureRequest object, so each call overwrites the previous request and its results. Subclasses
 * supply setBounds, and updateConstraints marks every child as managed again.
 */
package app.layout;

import app.measure.MeasurePass;

public abstract class ConstraintContainer extends HelperWidget {
    private int left = 0;
    private int top = 0;
    private int width = 0;
    private int height = 0;
    private int paddingStart = 0;
    private int paddingEnd = 0;
    /**
     * drawLeft and drawRight hold the padding after RTL resolution, but setWidth, setHeight and
     * setPaddingStart also overwrite them directly.
     */
    private int drawLeft = 0;
    private int drawRight = 0;
    private boolean dirty = false;
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * One request object is reused for every measurement; read its measured fields before the next
     * call.
     */
    protected MeasurePass.Request measureRequest = new MeasurePass.Request();
    MeasurePass.Measurer measurer = null;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getDrawLeft() {
        return drawLeft;
    }

    public void setLeft(int l) {
        left = l;
    }

    public void setTop(int t) {
        top = t;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getDrawRight() {
        return drawRight;
    }

    // Swaps start and end padding when the layout runs right to left.
    public void resolveRtlPadding(boolean isRtl) {
        // If both paddings are 0 or below, the draw values are left unchanged; for example
        // paddingStart 4 and paddingEnd 8 give drawLeft 8 and drawRight 4 when isRtl is true, and
        // 4 and 8 when it is false.
        if (paddingStart > 0 || paddingEnd > 0) {
            if (isRtl) {
                drawLeft = paddingEnd;
                drawRight = paddingStart;
            } else {
                drawLeft = paddingStart;
                drawRight = paddingEnd;
            }
        }
    }

    protected void measureChild(Widget child, Widget.DimensionBehaviour hBehavior, int hDim, Widget.DimensionBehaviour vBehavior, int vDim) {
        // The measurer is looked up once from the parent and cached; after that the lookup is
        // skipped.
        if (measurer == null && getParent() != null) {
            // The cast needs the parent to be a WidgetContainer, or it throws ClassCastException.
            WidgetContainer container = (WidgetContainer) getParent();
            measurer = container.getMeasurer();
        }
        measureRequest.horizontalBehavior = hBehavior;
        measureRequest.verticalBehavior = vBehavior;
        measureRequest.horizontalDimension = hDim;
        measureRequest.verticalDimension = vDim;
        // If no parent or no parent measurer was found, measurer is still null here and this call
        // throws.
        measurer.measure(child, measureRequest);
        // The measured width, height, baseline flag and baseline distance are all written into the
        // child.
        child.setWidgetWidth(measureRequest.measuredWidth);
        child.setWidgetHeight(measureRequest.measuredHeight);
        child.setHasBaseline(measureRequest.measuredHasBaseline);
        child.setBaselineDistance(measureRequest.measuredBaseline);
    }

    // Measures every child except those that fill their constraints in both directions;
    // a match-constraint dimension is measured as wrap-content here.
    protected boolean measureMatchConstraints() {
        Widget parent = this.parent;
        MeasurePass.Measurer parentMeasurer = null;
        if (parent != null) {
            WidgetContainer container = (WidgetContainer)parent;
            parentMeasurer = container.getMeasurer();
        }
        // Returns false without measuring any child when there is no parent or the parent has no
        // measurer.
        if (parentMeasurer == null) {
            return false;
        }

        for (int i = 0; i < widgetCount; i++) {
            Widget child = widgets[i];
            if (child == null) {
                continue;
            }
            // Empty slots and Guidelines are never measured.
            if (child instanceof Guideline) {
                continue;
            }

            Widget.DimensionBehaviour hBehavior = child.getDimensionBehaviour(0);
            Widget.DimensionBehaviour vBehavior = child.getDimensionBehaviour(1);

            // A child is skipped only if both axes are MATCH_CONSTRAINT with a default other than
            // 1; for example horizontal MATCH_CONSTRAINT with default width 1 and vertical FIXED
            // is measured, with the horizontal behaviour turned into WRAP_CONTENT.
            if (hBehavior == Widget.DimensionBehaviour.MATCH_CONSTRAINT
                    && child.matchConstraintDefaultWidth != 1
                    && vBehavior == Widget.DimensionBehaviour.MATCH_CONSTRAINT
                    && child.matchConstraintDefaultHeight != 1) {
                continue;
            } else {
                if (hBehavior == Widget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    hBehavior = Widget.DimensionBehaviour.WRAP_CONTENT;
                }
                if (vBehavior == Widget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    vBehavior = Widget.DimensionBehaviour.WRAP_CONTENT;
                }
                measureRequest.horizontalBehavior = hBehavior;
                measureRequest.verticalBehavior = vBehavior;
                // The child's current width and height are sent as the requested dimensions.
                measureRequest.horizontalDimension = child.getWidgetWidth();
                measureRequest.verticalDimension = child.getWidgetHeight();
                parentMeasurer.measure(child, measureRequest);
                child.setWidgetWidth(measureRequest.measuredWidth);
                child.setWidgetHeight(measureRequest.measuredHeight);
                // Unlike measureChild, only the baseline distance is copied here; the baseline
                // flag is left as it was.
                child.setBaselineDistance(measureRequest.measuredBaseline);
                continue;
            }
        }
        return true;
    }

    public void resetChildren() {
        for (int i = 0; i < widgetCount; i++) {
            Widget child = widgets[i];
            if (child != null) {
                child.setManaged(true);
            }
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    protected void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    abstract public void setBounds(int x, int y, int width, int height);

    @Override
    public void updateConstraints(WidgetContainer layout) {
        resetChildren();
    }

    /**
     * Sets position, size and both paddings to one value, but drawLeft and drawRight keep their
     * old values until resolveRtlPadding or another setter changes them.
     */
    public void setUniform(int pad) {
        width = pad;
        left = pad;
        height = pad;
        top = pad;
        paddingStart = pad;
        paddingEnd = pad;
    }

    public void setWidth(int w) {
        width = w;
        drawLeft = width;
    }

    public void setHeight(int h) {
        height = h;
        drawRight = height;
    }

    public void setPaddingStart(int p) {
        paddingStart = p;
        drawLeft = paddingStart;
        drawRight = paddingStart;
    }

    public void setPaddingEnd(int p) {
        paddingEnd = p;
    }
}
