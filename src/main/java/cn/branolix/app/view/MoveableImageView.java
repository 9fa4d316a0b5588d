/*
 * An image view that the user can drag anywhere inside its parent, while a plain tap is still a
 * click. On down it records the raw screen point and the current translation. Once the finger has
 * moved farther than the touch slop, the view follows the finger by translation and clamps itself
 * to the parent's bounds. It also consumes the drag's events so no click fires. Any other touch
 * goes to ImageView's own handling, which performs the click.
 */
package cn.branolix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A floating icon the user can drag anywhere inside its parent; a tap without a drag is a click.
 */
public class MoveableImageView extends ImageView {

    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    public MoveableImageView(Context context) {
        this(context, null);
    }

    public MoveableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's scaled slop, in pixels, is the distance a finger may move and still count
        // as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable lets ImageView's touch handling claim the gesture and deliver the click
        // on a tap.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // so coordinates relative to the view would shift under the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // The distance is the sum of the absolute moves. With a slop of 16, dx 10 and dy 7
                // gives 17, which starts the drag.
                if (!dragging && Math.abs(dx) + Math.abs(dy) > touchSlop) {
                    dragging = true;
                    // This clears the pressed look that the down event set, since the gesture is
                    // no longer a tap.
                    setPressed(false);
                }
                if (dragging) {
                    moveTo(startTranslationX + dx, startTranslationY + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Returning before super ends the drag without the click that ImageView would
                    // perform on up.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the icon wholly inside its parent.
     */
    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent != null) {
            // The translation is kept between minus the left edge, where the view meets the
            // parent's left, and the parent's width minus the right edge. With left 100, right 200
            // and a parent 1080 wide, the range is -100 to 880. The vertical axis works the same
            // way.
            translationX = Math.max(-getLeft(), Math.min(translationX, parent.getWidth() - getRight()));
            translationY = Math.max(-getTop(), Math.min(translationY, parent.getHeight() - getBottom()));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }
}
