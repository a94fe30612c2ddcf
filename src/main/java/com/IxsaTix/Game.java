/*
 * Lets a touch drag an image across a layout, with this activity as its own touch listener. A
 * press sets the drag state, adds the image to the layout and registers this listener on it. Each
 * move while dragging places the image by setting its left and top padding to the finger's raw
 * screen position. Lifting the finger ends the drag. The status field carries the press state
 * between events, so only moves that follow a press shift the image.
 */
package com.IxsaTix;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Game extends Activity implements View.OnTouchListener {
    private RelativeLayout layout;

    private int status;
    /**
     * Values for status; only START_DRAGGING lets move events shift the image.
     */
    private static final int START_DRAGGING = 0, STOP_DRAGGING = 1;
    private ImageView dragImage, imageTwo, imageThree;
    private ViewGroup.LayoutParams params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One wrap-content size, reused each time a press adds the image to the layout.
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // finger touches the screen
                status = START_DRAGGING;
                dragImage.setDrawingCacheEnabled(true);
                dragImage.setOnTouchListener(this);
                layout.addView(dragImage, params);
                break;
            case MotionEvent.ACTION_UP:
                // finger leaves the screen
                status = STOP_DRAGGING;
                break;
            case MotionEvent.ACTION_MOVE:
                // finger moves on the screen
                if (status == START_DRAGGING) {
                    System.out.println("Dragging");
                    // Raw coordinates are measured from the screen, not from the view, so the
                    // image's content is offset to sit under the finger in screen pixels.
                    dragImage.setPadding((int) event.getRawX(), (int) event
                            .getRawY(), 0, 0);
                    dragImage.invalidate();
                }
            default:
                break;
        }
        // The event is consumed, so that the move and up events after the down reach this listener.
        return true;
    }
}
