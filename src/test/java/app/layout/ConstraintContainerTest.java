/*
 * Checks how a constraint container sizes its children through the measurer its parent holds: with
 * no parent nothing is measured, and with one only the measurable children reach it. The tests
 * fill the container's widgets array and count by hand, then call the measuring methods directly.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.measure.MeasurePass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ConstraintContainerTest {

    /** The smallest concrete container. */
    static class Box extends ConstraintContainer {
        /**
         * Bounds are ignored here; the tests read only the sizes and baseline the measurer writes
         * back onto each widget.
         */
        @Override
        public void setBounds(int x, int y, int width, int height) {
        }
    }

    @Test
    public void measuresChildrenThroughParentMeasurer() {
        final List<Widget> measured = new ArrayList<>();
        final List<Widget.DimensionBehaviour> horizontal = new ArrayList<>();
        // Records each widget and its horizontal behaviour in call order, then answers with width
        // = offered width + 10, height 20 and baseline 15, so each result on a widget can be
        // traced back to this measurer.
        MeasurePass.Measurer measurer = new MeasurePass.Measurer() {
            @Override
            public void measure(Widget widget, MeasurePass.Request request) {
                measured.add(widget);
                horizontal.add(request.horizontalBehavior);
                request.measuredWidth = request.horizontalDimension + 10;
                request.measuredHeight = 20;
                request.measuredBaseline = 15;
            }
        };
        Widget fixed = new Widget();
        fixed.setWidgetWidth(5);
        Widget fillsBoth = new Widget();
        fillsBoth.setDimensionBehaviour(0, Widget.DimensionBehaviour.MATCH_CONSTRAINT);
        fillsBoth.setDimensionBehaviour(1, Widget.DimensionBehaviour.MATCH_CONSTRAINT);
        Widget fillsWidth = new Widget();
        fillsWidth.setDimensionBehaviour(0, Widget.DimensionBehaviour.MATCH_CONSTRAINT);

        Box box = new Box();
        // The array mixes a fixed widget, a guideline, a null slot and two match-constraint
        // widgets, and widgetCount 5 covers all of them, so the assertions show which entries the
        // pass skips.
        box.widgets = new Widget[]{fixed, new Guideline(), null, fillsBoth, fillsWidth};
        box.widgetCount = 5;
        // Without a parent there is no measurer to ask, so the pass reports false.
        assertFalse(box.measureMatchConstraints());

        box.parent = new WidgetContainer(measurer);
        assertTrue(box.measureMatchConstraints());
        // The guideline, the null slot and the widget matching constraints on both axes are passed
        // over; only these two are measured.
        assertEquals(Arrays.asList(fixed, fillsWidth), measured);
        // fillsWidth's match-constraint width is offered to the measurer as WRAP_CONTENT.
        assertEquals(Arrays.asList(Widget.DimensionBehaviour.FIXED,
                Widget.DimensionBehaviour.WRAP_CONTENT), horizontal);
        // 5 offered + 10 = 15.
        assertEquals(15, fixed.getWidgetWidth());
        assertEquals(20, fillsWidth.getWidgetHeight());
        assertEquals(15, fillsWidth.baselineDistance);
        // fillsBoth was never measured, so its height keeps its initial 0.
        assertEquals(0, fillsBoth.getWidgetHeight());
    }

    /** A parent that has no measurer is asked once: the lookup ends, and the measure call has nothing to call. */
    @Test(timeout = 5000, expected = NullPointerException.class)
    public void parentWithoutMeasurerIsAskedOnce() {
        Box box = new Box();
        box.parent = new WidgetContainer(null);
        // The timeout fails the test if the measurer lookup never ends; the expected
        // NullPointerException comes from calling through the null measurer.
        box.measureChild(new Widget(), Widget.DimensionBehaviour.FIXED, 5, Widget.DimensionBehaviour.FIXED, 5);
    }
}
