package com.lorvera.libs.utils;

/**
 * Two cells of a grid, as the first and last cell of a line.
 */
public class GridPoints2 {
    public int x1, y1, x2, y2;
}
