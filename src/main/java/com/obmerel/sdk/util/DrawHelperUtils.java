package com.obmerel.sdk.util;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * Helpers for building Path shapes.
 */
public class DrawHelperUtils {

    /**
     * @param s    arcs begin point
     * @param e    arcs end point
     * @param left draw direction
     */
    public static void drawPartCircle(PointF s, PointF e, Path path, boolean left) {
        // Appends two cubic curves that approximate a half circle with diameter s→e. The centre is
        // the midpoint and the radius is half the distance. The path's current point is taken to
        // be s.
        PointF c = new PointF();
        c.set(s.x + (e.x - s.x) / 2, s.y + (e.y - s.y) / 2);
        // 半径
        float r = (float) Math.sqrt(Math.pow(c.x - s.x, 2) + Math.pow(c.y - s.y, 2));
        // 三次贝塞尔曲线逼近圆弧的控制点系数
        float ratio = 0.55191505F;
        float len = ratio * r;

        // A vertical diameter bulges along x, and any other takes the horizontal branch and bulges
        // along y. Only axis-aligned s and e give a true half circle.
        if (s.x == e.x) {
            // rf follows the travel direction, so "left" stays relative to the direction from s to
            // e rather than to the screen.
            byte rf = -1;
            if (e.y - s.y > 0) {
                rf = 1;
            }
            if (left) {
                float x1 = s.x + rf * len;
                float y1 = s.y;
                float x2 = c.x + rf * r;
                float y2 = c.y - len * rf;
                float x3 = c.x + rf * r;
                float y3 = c.y;
                path.cubicTo(x1, y1, x2, y2, x3, y3);

                float x12 = c.x + rf * r;
                float y12 = c.y + len * rf;
                float x22 = e.x + rf * len;
                float y22 = e.y;
                float x32 = e.x;
                float y32 = e.y;
                path.cubicTo(x12, y12, x22, y22, x32, y32);
            } else {
                float x1 = s.x - rf * len;
                float y1 = s.y;
                float x2 = c.x - rf * r;
                float y2 = c.y - len * rf;
                float x3 = c.x - rf * r;
                float y3 = c.y;
                path.cubicTo(x1, y1, x2, y2, x3, y3);

                float x12 = c.x - rf * r;
                float y12 = c.y + len * rf;
                float x22 = e.x - rf * len;
                float y22 = e.y;
                float x32 = e.x;
                float y32 = e.y;
                path.cubicTo(x12, y12, x22, y22, x32, y32);
            }
        } else {
            byte rf = -1;
            if (e.x - s.x > 0) {
                rf = 1;
            }
            if (left) {
                float x1 = s.x;
                float y1 = s.y - rf * len;
                float x2 = c.x - len * rf;
                float y2 = c.y - rf * r;
                float x3 = c.x;
                float y3 = c.y - rf * r;
                path.cubicTo(x1, y1, x2, y2, x3, y3);

                float x12 = c.x + rf * len;
                float y12 = c.y - rf * r;
                float x22 = e.x;
                float y22 = e.y - rf * len;
                float x32 = e.x;
                float y32 = e.y;
                path.cubicTo(x12, y12, x22, y22, x32, y32);
            } else {
                float x1 = s.x;
                float y1 = s.y + rf * len;
                float x2 = c.x - len * rf;
                float y2 = c.y + rf * r;
                float x3 = c.x;
                float y3 = c.y + rf * r;
                path.cubicTo(x1, y1, x2, y2, x3, y3);

                float x12 = c.x + rf * len;
                float y12 = c.y + rf * r;
                float x22 = e.x;
                float y22 = e.y + rf * len;
                float x32 = e.x;
                float y32 = e.y;
                path.cubicTo(x12, y12, x22, y22, x32, y32);
            }
        }
    }
}
