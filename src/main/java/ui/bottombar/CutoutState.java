/*
 * An EdgeTreatment holding four public float fields, with no methods of its own.
 */
package ui.bottombar;

public final class CutoutState extends com.google.android.material.shape.EdgeTreatment implements Cloneable {
    public float leftRadius;
    public float tl;
    public float tr;
    public float bottomRadius;
}
