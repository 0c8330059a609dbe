package org.obvivex.lib.widget.size;

/** A picture view whose touch gestures can be locked. */
public interface SizeController {

    /** While locked the picture does not move under the fingers. */
    void setTouchLocked(Boolean locked);
}
