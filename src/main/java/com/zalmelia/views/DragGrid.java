package com.zalmelia.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalmelia.adapter.DragAdapter;

/**
 * Photo grid whose pictures can be reordered: a long press lifts a picture, it follows the
 * finger, and on release it moves to the cell below the finger. The DragAdapter does the move
 * and the listener hears the drop position.
 */
public class DragGrid extends GridView {

    /** The last cell is the "add picture" cell and takes no drops. */
    private static final int ADD_CELL = 5;

    private int dragPosition = INVALID_POSITION;
    private BitmapDrawable dragImage;
    private int offsetX, offsetY;
    private DragDownListener dragDownListener;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    public void setOnDragDownListener(DragDownListener listener) {
        this.dragDownListener = listener;
    }

    private boolean isMovable(int position) {
        if (position == INVALID_POSITION || position >= ADD_CELL || !(getAdapter() instanceof DragAdapter)) {
            return false;
        }
        String url = ((DragAdapter) getAdapter()).getItem(position);
        return url != null && url.length() > 0;
    }

    private boolean startDrag(View view, int position) {
        if (!isMovable(position)) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dragImage = new BitmapDrawable(getResources(), bitmap);
        dragImage.setAlpha(180);
        dragImage.setBounds(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        offsetX = view.getWidth() / 2;
        offsetY = view.getHeight() / 2;
        dragPosition = position;
        view.setVisibility(INVISIBLE);
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragImage == null) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragImage.setBounds(x - offsetX, y - offsetY, x + offsetX, y + offsetY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drop(pointToPosition(x, y));
                break;
            case MotionEvent.ACTION_CANCEL:
                drop(INVALID_POSITION);
                break;
        }
        return true;
    }

    private void drop(int dropPosition) {
        int from = dragPosition;
        dragImage = null;
        dragPosition = INVALID_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        invalidate();
        if (dropPosition == INVALID_POSITION || dropPosition == from || !isMovable(dropPosition)) {
            return;
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        adapter.setOldDragPostion(from);
        adapter.setOldDropPostion(dropPosition);
        adapter.exchange(from, dropPosition);
        if (dragDownListener != null) {
            dragDownListener.onDragDown(dropPosition);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragImage != null) {
            dragImage.draw(canvas);
        }
    }

    public interface DragDownListener {
        void onDragDown(int downPosition);
    }
}
