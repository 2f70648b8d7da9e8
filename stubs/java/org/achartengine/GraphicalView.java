// Stand-in for org.achartengine.GraphicalView (AChartEngine chart library, not on a Maven registry; only the player's debug report draws one): a view drawing the given series as lines.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

public class GraphicalView extends View {
    private static final int[] COLORS = {Color.GREEN, Color.CYAN, Color.YELLOW, Color.MAGENTA};
    private final String[] titles;
    private final List<double[]> xValues;
    private final List<double[]> yValues;
    private final double xMin, xMax, yMin, yMax;
    private final String chartTitle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, String[] titles, List<double[]> xValues, List<double[]> yValues,
                         double xMin, double xMax, double yMin, double yMax, String chartTitle) {
        super(context);
        this.titles = titles;
        this.xValues = xValues;
        this.yValues = yValues;
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.chartTitle = chartTitle;
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        paint.setTextSize(24);
        paint.setColor(Color.WHITE);
        canvas.drawText(chartTitle, 10, 30, paint);
        for (int s = 0; s < yValues.size() && s < xValues.size(); s++) {
            double[] x = xValues.get(s), y = yValues.get(s);
            paint.setColor(COLORS[s % COLORS.length]);
            if (s < titles.length) {
                canvas.drawText(titles[s], 10, 60 + 30 * s, paint);
            }
            for (int i = 1; i < x.length && i < y.length; i++) {
                canvas.drawLine(px(x[i - 1], w), py(y[i - 1], h), px(x[i], w), py(y[i], h), paint);
            }
        }
    }

    private float px(double x, float w) {
        return (float) ((x - xMin) / (xMax - xMin) * w);
    }

    private float py(double y, float h) {
        return (float) (h - (y - yMin) / (yMax - yMin) * h);
    }
}
