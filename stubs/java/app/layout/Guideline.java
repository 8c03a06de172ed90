// Stand-in for the constraint-layout solver (not served here; only app/layout/ConstraintContainer uses it):
// an invisible guide line that widgets attach to; it has no content to measure.
package app.layout;

public class Guideline extends Widget {
}
