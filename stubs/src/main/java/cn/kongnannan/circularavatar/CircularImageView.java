// Stand-in for the circular-avatar library's CircularImageView: an ImageView drawn clipped to a
// circle. setImageBitmaps shows a group avatar: one to four bitmaps laid out as a collage (one
// whole, two halves, a half and two quarters, or four quarters), each centre-cropped into its cell.
package cn.kongnannan.circularavatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CircularImageView extends ImageView {

    private final Path mClip = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final List<Bitmap> mBitmaps = new ArrayList<Bitmap>();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageBitmaps(List<Bitmap> bitmaps) {
        mBitmaps.clear();
        for (Bitmap b : bitmaps) {
            if (b != null && mBitmaps.size() < 4) {
                mBitmaps.add(b);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mClip.reset();
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        if (mBitmaps.isEmpty()) {
            super.onDraw(canvas);
        } else {
            float cx = w / 2f;
            float cy = h / 2f;
            switch (mBitmaps.size()) {
                case 1:
                    drawCropped(canvas, mBitmaps.get(0), new RectF(0, 0, w, h));
                    break;
                case 2:
                    drawCropped(canvas, mBitmaps.get(0), new RectF(0, 0, cx, h));
                    drawCropped(canvas, mBitmaps.get(1), new RectF(cx, 0, w, h));
                    break;
                case 3:
                    drawCropped(canvas, mBitmaps.get(0), new RectF(0, 0, cx, h));
                    drawCropped(canvas, mBitmaps.get(1), new RectF(cx, 0, w, cy));
                    drawCropped(canvas, mBitmaps.get(2), new RectF(cx, cy, w, h));
                    break;
                default:
                    drawCropped(canvas, mBitmaps.get(0), new RectF(0, 0, cx, cy));
                    drawCropped(canvas, mBitmaps.get(1), new RectF(cx, 0, w, cy));
                    drawCropped(canvas, mBitmaps.get(2), new RectF(0, cy, cx, h));
                    drawCropped(canvas, mBitmaps.get(3), new RectF(cx, cy, w, h));
                    break;
            }
        }
        canvas.restore();
    }

    private void drawCropped(Canvas canvas, Bitmap bitmap, RectF cell) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        if (bw <= 0 || bh <= 0 || cell.width() <= 0 || cell.height() <= 0) {
            return;
        }
        float cellRatio = cell.width() / cell.height();
        Rect src;
        if ((float) bw / bh > cellRatio) {
            int cw = Math.round(bh * cellRatio);
            src = new Rect((bw - cw) / 2, 0, (bw - cw) / 2 + cw, bh);
        } else {
            int ch = Math.round(bw / cellRatio);
            src = new Rect(0, (bh - ch) / 2, bw, (bh - ch) / 2 + ch);
        }
        canvas.drawBitmap(bitmap, src, cell, mPaint);
    }
}
