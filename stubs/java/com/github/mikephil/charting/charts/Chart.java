package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0's chart base (not served by any registry here): keeps the bar and line data, axes,
 * legend and marker of a BarChart or CombinedChart and draws them plainly: grid, bars (plain or stacked), lines,
 * values, axis labels and legend. A touch highlights the nearest entry, which the marker is fed. There is no zoom or
 * pan, so the whole data is always in view.
 */
public abstract class Chart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    BarData barData;
    LineData lineData;
    boolean drawValueAboveBar = true, highlightFullBar, fitBars;

    private boolean drawBarShadow, drawGridBackground, touchEnabled = true, drawMarkers = true;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private float[] viewPortOffsets;
    private float extraBottomOffset;
    private MarkerView marker;
    private Highlight highlight;
    private Entry highlighted;
    private IDataSet<?> highlightedSet;
    private float phaseX = 1f, phaseY = 1f;

    /** Laid out on each draw: the plot area in pixels and the x and left/right y ranges in data units. */
    private final RectF content = new RectF();
    private float xMin, xMax;
    private final float[] yMin = new float[2], yMax = new float[2];

    Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** The stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    /** The stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The stand-in does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** Never zoomed, so always fitted. */
    public void fitScreen() {
    }

    /** The whole data is always in view, so the y range always fits it. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    /** Whether touches highlight entries. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Whether a grey full-height shadow is drawn behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Fixed offsets (pixels) of the plot area from the view's edges, instead of room computed for labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortOffsets = new float[]{left, top, right, bottom};
    }

    /** Extra room below the plot area, in dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** The stand-in draws no description. */
    public void setDescription(Description description) {
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    /** Removes the data (and highlight); the no-data text shows. */
    public void clear() {
        barData = null;
        lineData = null;
        clearHighlight();
        invalidate();
    }

    /** Reveals the entries from left to right over this many milliseconds. */
    public void animateX(int durationMillis) {
        animatePhase(durationMillis, true);
    }

    /** Grows the values from 0 over this many milliseconds. */
    public void animateY(int durationMillis) {
        animatePhase(durationMillis, false);
    }

    void clearHighlight() {
        highlight = null;
        highlighted = null;
        highlightedSet = null;
    }

    private void animatePhase(int durationMillis, boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) phaseX = (float) a.getAnimatedValue();
            else phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private List<IDataSet<? extends Entry>> dataSets() {
        List<IDataSet<? extends Entry>> sets = new ArrayList<>();
        if (barData != null) sets.addAll(barData.getDataSets());
        if (lineData != null) sets.addAll(lineData.getDataSets());
        return sets;
    }

    private static int axisOf(IDataSet<?> set) {
        return set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? 1 : 0;
    }

    private int visibleCount(IDataSet<?> set) {
        return (int) Math.ceil(set.getEntries().size() * phaseX);
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y, int axis) {
        return content.bottom - (y - yMin[axis]) / (yMax[axis] - yMin[axis]) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<IDataSet<? extends Entry>> sets = dataSets();
        boolean empty = true;
        for (IDataSet<?> set : sets) empty &= set.getEntries().isEmpty();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * dp);
        if (empty) {
            content.setEmpty();
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        computeRanges(sets);
        float[][] yTicks = {ticks(yMin[0], yMax[0], 0f), ticks(yMin[1], yMax[1], 0f)};
        float[] xTicks = ticks(xMin, xMax, xAxis.getGranularity());
        String[][] yLabels = {labels(axisLeft, yTicks[0]), labels(axisRight, yTicks[1])};
        String[] xLabels = labels(xAxis, xTicks);
        List<String> legendLabels = new ArrayList<>();
        List<Integer> legendColors = new ArrayList<>();
        if (legend.isEnabled()) collectLegend(legendLabels, legendColors);
        int[] legendRows = legendRows(legendLabels, getWidth() - 10 * dp);
        float lineHeight = Math.max(legend.getFormSize() * dp, paint.descent() - paint.ascent()) + 3 * dp;
        float legendHeight = legendRows.length == 0 ? 0f : (legendRows[legendRows.length - 1] + 1) * lineHeight;
        if (!layoutContent(yLabels, xLabels, legend.isDrawInsideEnabled() ? 0f : legendHeight)) return;

        drawGrid(canvas, yTicks, xTicks);
        int saved = canvas.save();
        canvas.clipRect(content);
        drawBars(canvas);
        drawLines(canvas);
        canvas.restoreToCount(saved);
        drawValues(canvas);
        drawAxisLabels(canvas, yTicks, yLabels, xTicks, xLabels);
        float legendTop = legend.isDrawInsideEnabled() ? content.bottom - legendHeight : getHeight() - 4 * dp - legendHeight;
        drawLegend(canvas, legendLabels, legendColors, legendRows, legendTop, lineHeight);
        if (drawMarkers && marker != null && highlighted != null) {
            marker.refreshContent(highlighted, highlight);
            marker.draw(canvas, px(highlight.getX()), py(highlight.getY() * phaseY, axisOf(highlightedSet)));
        }
    }

    /** x range: entries, half a bar more each side for fitted bars, plus the axis's spaces; y ranges: data plus 10 %. */
    private void computeRanges(List<IDataSet<? extends Entry>> sets) {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        float[] low = {Float.MAX_VALUE, Float.MAX_VALUE}, high = {-Float.MAX_VALUE, -Float.MAX_VALUE};
        for (IDataSet<? extends Entry> set : sets) {
            int axis = axisOf(set);
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                float bottom = e.getY(), top = e.getY();
                float[] stack = e instanceof BarEntry ? ((BarEntry) e).getYVals() : null;
                if (stack != null) {
                    bottom = 0f;
                    top = 0f;
                    for (float v : stack) {
                        if (v < 0) bottom += v;
                        else top += v;
                    }
                }
                low[axis] = Math.min(low[axis], bottom);
                high[axis] = Math.max(high[axis], top);
            }
        }
        if (barData != null && fitBars) {
            xMin -= barData.getBarWidth() / 2f;
            xMax += barData.getBarWidth() / 2f;
        }
        xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : xMin - xAxis.getSpaceMin();
        xMax += xAxis.getSpaceMax();
        if (xMax - xMin <= 0f) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        for (int a = 0; a < 2; a++) {
            int from = low[a] <= high[a] ? a : 1 - a; // an axis no series uses follows the other one
            Float custom = (a == 0 ? axisLeft : axisRight).getAxisMinimum();
            float min = custom != null ? custom : low[from];
            float range = Math.abs(high[from] - min);
            if (range == 0f) range = 1f;
            yMin[a] = custom != null ? custom : min - range * 0.1f;
            yMax[a] = Math.max(high[from] + range * 0.1f, yMin[a] + 1f);
        }
    }

    /** Sets the plot area, leaving room for labels and an outside legend; false if nothing fits. */
    private boolean layoutContent(String[][] yLabels, String[] xLabels, float legendHeight) {
        if (viewPortOffsets != null) {
            content.set(viewPortOffsets[0], viewPortOffsets[1], getWidth() - viewPortOffsets[2], getHeight() - viewPortOffsets[3]);
            return content.width() > 0 && content.height() > 0;
        }
        float textHeight = paint.descent() - paint.ascent();
        float left = 8 * dp + (axisLeft.isEnabled() ? widest(yLabels[0]) + 4 * dp : 0f);
        float right = 8 * dp + (axisRight.isEnabled() ? widest(yLabels[1]) + 4 * dp : 0f);
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float xLabelHeight = !xAxis.isEnabled() ? 0f
                : (float) (widest(xLabels) * Math.abs(Math.sin(angle)) + textHeight * Math.abs(Math.cos(angle))) + 4 * dp;
        boolean bottomAxis = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = 8 * dp + (bottomAxis ? 0f : xLabelHeight);
        float bottom = 8 * dp + (bottomAxis ? xLabelHeight : 0f) + extraBottomOffset * dp + legendHeight;
        content.set(left, top, getWidth() - right, getHeight() - bottom);
        return content.width() > 0 && content.height() > 0;
    }

    private void drawGrid(Canvas canvas, float[][] yTicks, float[] xTicks) {
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setStrokeWidth(dp);
        // Grid lines come from one y axis only (the left, else the right); the library draws grid
        // lines for each enabled y axis.
        int gridAxis = axisLeft.isEnabled() ? 0 : axisRight.isEnabled() ? 1 : -1;
        if (gridAxis >= 0) {
            paint.setColor((gridAxis == 0 ? axisLeft : axisRight).getGridColor());
            for (float v : yTicks[gridAxis]) canvas.drawLine(content.left, py(v, gridAxis), content.right, py(v, gridAxis), paint);
        }
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getGridColor());
            for (float v : xTicks) canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
            paint.setColor(Color.GRAY);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled()) canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        if (axisRight.isEnabled()) canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
    }

    private void drawBars(Canvas canvas) {
        if (barData == null) return;
        float half = barData.getBarWidth() / 2f;
        for (IBarDataSet set : barData.getDataSets()) {
            int axis = axisOf(set);
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < visibleCount(set); i++) {
                BarEntry e = entries.get(i);
                float left = px(e.getX() - half), right = px(e.getX() + half);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float[] stack = e.getYVals();
                if (stack == null) {
                    paint.setColor(set.getColor(i));
                    drawBar(canvas, left, right, 0f, e.getY(), axis);
                } else {
                    float positive = 0f, negative = 0f;
                    for (int k = 0; k < stack.length; k++) {
                        float from = stack[k] < 0 ? negative : positive;
                        if (stack[k] < 0) negative += stack[k];
                        else positive += stack[k];
                        paint.setColor(set.getColor(k));
                        drawBar(canvas, left, right, from, from + stack[k], axis);
                    }
                }
                // The shade runs from 0 to the entry's y even on a stacked bar; the library shades
                // only the touched segment unless full-bar highlighting is enabled.
                if (e == highlighted) {
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    drawBar(canvas, left, right, 0f, e.getY(), axis);
                }
            }
        }
    }

    private void drawBar(Canvas canvas, float left, float right, float from, float to, int axis) {
        float a = py(from * phaseY, axis), b = py(to * phaseY, axis);
        canvas.drawRect(left, Math.min(a, b), right, Math.max(a, b), paint);
    }

    private void drawLines(Canvas canvas) {
        if (lineData == null) return;
        for (ILineDataSet set : lineData.getDataSets()) {
            int axis = axisOf(set), count = visibleCount(set);
            if (count == 0) continue;
            List<Entry> entries = set.getEntries();
            Path path = new Path();
            float lastX = 0f, lastY = 0f;
            for (int i = 0; i < count; i++) {
                float x = px(entries.get(i).getX()), y = py(entries.get(i).getY() * phaseY, axis);
                // Only horizontal bezier is curved here; cubic bezier and stepped modes are drawn
                // as straight segments, unlike the library, which draws each as its own shape.
                if (i == 0) path.moveTo(x, y);
                else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) path.cubicTo((lastX + x) / 2f, lastY, (lastX + x) / 2f, y, x, y);
                else path.lineTo(x, y);
                lastX = x;
                lastY = y;
            }
            int color = set.getColor(0);
            // The fill takes the line's colour and always reaches the plot's bottom edge; the
            // library's fill has its own colour setting and stops at a level chosen by its fill
            // formatter.
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(lastX, content.bottom);
                fill.lineTo(px(entries.get(0).getX()), content.bottom);
                fill.close();
                paint.setColor(color);
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            // Circles are solid 4 dp dots in the line colour; the library draws larger circles
            // with a hole, in their own circle colours.
            if (set.isDrawCirclesEnabled()) {
                for (int i = 0; i < count; i++) canvas.drawCircle(px(entries.get(i).getX()), py(entries.get(i).getY() * phaseY, axis), 4 * dp, paint);
            }
            if (set == highlightedSet && set.isDrawHighlightIndicatorsEnabled()) {
                float x = px(highlight.getX()), y = py(highlight.getY() * phaseY, axis);
                paint.setColor(Color.rgb(255, 187, 115));
                paint.setStrokeWidth(dp);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
    }

    private void drawValues(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        if (barData != null) {
            paint.setTextSize(barData.getValueTextSize() * dp);
            IValueFormatter formatter = barData.getValueFormatter();
            List<IBarDataSet> sets = barData.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                IBarDataSet set = sets.get(s);
                if (!set.isDrawValuesEnabled()) continue;
                for (int i = 0; i < visibleCount(set); i++) {
                    BarEntry e = set.getEntries().get(i);
                    String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, s, viewPortHandler) : number(e.getY(), 0.1f);
                    float top = py(e.getY() * phaseY, axisOf(set));
                    // Each bar gets one value at its y, even a stacked bar, and negative bars get
                    // it on the same side as positive ones; the library labels each stack segment
                    // and puts a negative bar's value on the other side.
                    canvas.drawText(text, px(e.getX()), drawValueAboveBar ? top - 4 * dp : top + paint.getTextSize() + 2 * dp, paint);
                }
            }
        }
        if (lineData != null) {
            paint.setTextSize(9 * dp);
            for (ILineDataSet set : lineData.getDataSets()) {
                if (!set.isDrawValuesEnabled()) continue;
                for (int i = 0; i < visibleCount(set); i++) {
                    Entry e = set.getEntries().get(i);
                    // Line values ignore any value formatter and use a fixed 9 dp size; the
                    // library applies the set's formatter and value text size.
                    canvas.drawText(number(e.getY(), 0.1f), px(e.getX()), py(e.getY() * phaseY, axisOf(set)) - 6 * dp, paint);
                }
            }
        }
        paint.setTextSize(10 * dp);
    }

    private void drawAxisLabels(Canvas canvas, float[][] yTicks, String[][] yLabels, float[] xTicks, String[] xLabels) {
        float textHeight = paint.descent() - paint.ascent();
        for (int a = 0; a < 2; a++) {
            YAxis axis = a == 0 ? axisLeft : axisRight;
            if (!axis.isEnabled()) continue;
            paint.setColor(axis.getTextColor());
            paint.setTextAlign(a == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = a == 0 ? content.left - 4 * dp : content.right + 4 * dp;
            for (int i = 0; i < yTicks[a].length; i++) canvas.drawText(yLabels[a][i], x, py(yTicks[a][i], a) + textHeight / 3f, paint);
        }
        if (!xAxis.isEnabled()) return;
        paint.setColor(xAxis.getTextColor());
        float angle = xAxis.getLabelRotationAngle();
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        paint.setTextAlign(angle == 0f ? Paint.Align.CENTER : (angle < 0f) == bottom ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < xTicks.length; i++) {
            int saved = canvas.save();
            canvas.translate(px(xTicks[i]), bottom ? content.bottom + 4 * dp : content.top - 4 * dp);
            canvas.rotate(angle);
            canvas.drawText(xLabels[i], 0f, bottom ? -paint.ascent() : -paint.descent(), paint);
            canvas.restoreToCount(saved);
        }
    }

    /** One legend entry per named series, or per stack label of a stacked bar series. */
    private void collectLegend(List<String> labels, List<Integer> colors) {
        for (IDataSet<? extends Entry> set : dataSets()) {
            String[] stackLabels = set instanceof IBarDataSet ? ((IBarDataSet) set).getStackLabels() : null;
            boolean stacked = false;
            for (Entry e : set.getEntries()) stacked |= e instanceof BarEntry && ((BarEntry) e).getYVals() != null;
            if (stacked && stackLabels != null) {
                for (int k = 0; k < stackLabels.length; k++) {
                    labels.add(stackLabels[k]);
                    colors.add(set.getColor(k));
                }
            } else if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }

    /** The row of each legend entry: one per row when vertical, else rows wrapped at maxWidth. */
    private int[] legendRows(List<String> labels, float maxWidth) {
        int[] rows = new int[labels.size()];
        int row = 0;
        float x = 0f;
        for (int i = 0; i < rows.length; i++) {
            float width = legendEntryWidth(labels.get(i));
            if (i > 0) {
                if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL || x + legend.getXEntrySpace() * dp + width > maxWidth) {
                    row++;
                    x = 0f;
                } else {
                    x += legend.getXEntrySpace() * dp;
                }
            }
            rows[i] = row;
            x += width;
        }
        return rows;
    }

    private float legendEntryWidth(String label) {
        return (legend.getFormSize() + legend.getFormToTextSpace()) * dp + paint.measureText(label);
    }

    private void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors, int[] rows, float top, float lineHeight) {
        paint.setTextAlign(Paint.Align.LEFT);
        float form = legend.getFormSize() * dp, x = 5 * dp;
        for (int i = 0; i < rows.length; i++) {
            if (i > 0 && rows[i] != rows[i - 1]) x = 5 * dp;
            float centreY = top + rows[i] * lineHeight + lineHeight / 2f;
            paint.setColor(colors.get(i));
            canvas.drawRect(x, centreY - form / 2f, x + form, centreY + form / 2f, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x + form + legend.getFormToTextSpace() * dp, centreY - (paint.ascent() + paint.descent()) / 2f, paint);
            x += legendEntryWidth(labels.get(i)) + legend.getXEntrySpace() * dp;
        }
    }

    private float widest(String[] texts) {
        float widest = 0f;
        for (String text : texts) widest = Math.max(widest, paint.measureText(text));
        return widest;
    }

    /** About six round-numbered positions between min and max, at least granularity apart. */
    private static float[] ticks(float min, float max, float granularity) {
        double raw = (max - min) / 6.0;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double step = Math.max((norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * magnitude, granularity);
        double first = Math.ceil(min / step) * step;
        int count = Math.max(0, (int) Math.floor((max - first) / step + 1e-6) + 1);
        float[] ticks = new float[count];
        for (int i = 0; i < count; i++) ticks[i] = (float) (first + i * step);
        return ticks;
    }

    private static String[] labels(AxisBase axis, float[] ticks) {
        float step = ticks.length > 1 ? ticks[1] - ticks[0] : 1f;
        String[] labels = new String[ticks.length];
        for (int i = 0; i < ticks.length; i++) {
            String label = axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(ticks[i], axis) : number(ticks[i], step);
            labels[i] = label == null ? "" : label;
        }
        return labels;
    }

    /** The value with thousands separators and as many decimals as the step needs. */
    private static String number(float value, float step) {
        int decimals = step >= 1f ? 0 : Math.min(6, (int) Math.ceil(-Math.log10(step)));
        return new DecimalFormat(decimals == 0 ? "#,##0" : "#,##0." + "0".repeat(decimals)).format(Math.abs(value) < step / 1000f ? 0f : value);
    }

    /** Highlights the entry nearest the touch (by x, then y) and feeds it to the marker on the next draw. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || content.isEmpty()) return false;
        int action = event.getActionMasked();
        // A highlight is only replaced here, never cleared by touch; the library clears it when
        // the highlighted entry is tapped again.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            highlightNearest(event.getX(), event.getY());
            invalidate();
        }
        return true;
    }

    private void highlightNearest(float touchX, float touchY) {
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : dataSets()) {
            if (set instanceof ILineDataSet && !((ILineDataSet) set).isHighlightEnabled()) continue;
            int axis = axisOf(set);
            for (int i = 0; i < visibleCount(set); i++) {
                Entry e = set.getEntries().get(i);
                float dx = Math.abs(px(e.getX()) - touchX), dy = Math.abs(py(e.getY() * phaseY, axis) - touchY);
                // Any touch picks some entry, however far from it; the library ignores touches
                // beyond its maximum highlight distance.
                if (dx < bestDx - 0.5f || (dx <= bestDx + 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    highlighted = e;
                    highlightedSet = set;
                }
            }
        }
        if (highlighted == null) return;
        float y = highlighted.getY();
        float[] stack = highlighted instanceof BarEntry ? ((BarEntry) highlighted).getYVals() : null;
        if (stack != null && !highlightFullBar) {
            int axis = axisOf(highlightedSet);
            float touched = (yMin[axis] + (content.bottom - touchY) / content.height() * (yMax[axis] - yMin[axis])) / phaseY;
            float top = 0f;
            for (float v : stack) {
                if (v < 0) continue;
                top += v;
                if (touched <= top) break;
            }
            y = top;
        }
        highlight = new Highlight(highlighted.getX(), y);
    }
}
