/*
 * Keeps a grid's original width and height together with a quarter-turn view rotation and converts
 * coordinates between the original and the rotated view. GetWidth and GetHeight report the rotated
 * view, so at 90 or 270 degrees they swap. TranslateToRot maps a pair of original points into the
 * view, and the two CoordToOriginal methods map a view point back. Create must set the size first,
 * because every mapping subtracts from width or height.
 */
package com.lorvera.projects.wordsearch;

import com.lorvera.libs.utils.GridPoints2;

public class Grid {

    /**
     * Starts at NONE and changes only through Rotate, which affects every later mapping.
     */
    protected Rotations currentRotation;
    protected int width;
    protected int height;
    /**
     * Example: width 10 and height 12 at ROT90 give a view width of 12.
     */
    public int GetWidth() {
        return (this.currentRotation.IsHorizontal()) ? this.height : this.width;
    };
    public int GetHeight() {
        return (this.currentRotation.IsHorizontal()) ? this.width : this.height;
    };

    public Grid() {
        currentRotation = Rotations.NONE;
    }

    public void Rotate(boolean reverse) {
        this.currentRotation = Rotations.Next(currentRotation, reverse);

    }

    //Converts both points from original coords to the current rotation
    public void TranslateToRot(GridPoints2 gp) {
        int nx1 = 0;
        int ny1 = 0;
        int nx2 = 0;
        int ny2 = 0;
        if (currentRotation == Grid.Rotations.NONE) {
            nx1 = gp.x1;
            ny1 = gp.y1;
            nx2 = gp.x2;
            ny2 = gp.y2;
        } else if (currentRotation == Grid.Rotations.ROT90) {
            nx1 = height - gp.y1 - 1;
            ny1 = gp.x1;
            nx2 = height - gp.y2 - 1;
            ny2 = gp.x2;
        } else if (currentRotation == Grid.Rotations.ROT180) {
            nx1 = width - gp.x1 - 1;
            ny1 = height - gp.y1 - 1;
            nx2 = width - gp.x2 - 1;
            ny2 = height - gp.y2 - 1;
        } else if (currentRotation == Grid.Rotations.ROT270) {
            nx1 = gp.y1;
            ny1 = width - gp.x1 - 1;
            nx2 = gp.y2;
            ny2 = width - gp.x2 - 1;
        }
        gp.x1 = nx1;
        gp.y1 = ny1;
        gp.x2 = nx2;
        gp.y2 = ny2;
    }

    //get x coord in current rotation and convert to original X coord
    protected int CoordXToOriginalX(int x, int y) {
        int rx = 0;
        if (currentRotation == Grid.Rotations.NONE) {
            rx = x;
        } else if (currentRotation == Grid.Rotations.ROT90) {
            rx = y;
        } else if (currentRotation == Grid.Rotations.ROT180) {
            rx = width - x - 1;
        } else if (currentRotation == Grid.Rotations.ROT270) {
            rx = width - y - 1;
        }
        return rx;
    }

    /**
     * Inverse of TranslateToRot for y: at ROT90 with height 12, view point (11,0) gives 12-11-1 =
     * 0.
     */
    public int CoordYToOriginalY(int x, int y) {
        int ry = 0;
        if (currentRotation == Grid.Rotations.NONE) {
            ry = y;
        } else if (currentRotation == Grid.Rotations.ROT90) {
            ry = height - x - 1;
        } else if (currentRotation == Grid.Rotations.ROT180) {
            ry = height - y - 1;
        } else if (currentRotation == Grid.Rotations.ROT270) {
            ry = x;
        }
        return ry;
    }

    public enum Rotations {
        NONE,
        ROT90,
        ROT180,
        ROT270;

        /**
         * Forward steps go one quarter turn each, with ROT270 wrapping back to NONE; any input
         * that matches no branch is returned unchanged.
         */
        public static Rotations Next(Rotations current, boolean reverse) {
            if (reverse) {
                if (current == NONE) return ROT180;
                else if (current == ROT90) return ROT270;
                else if (current == ROT180) return NONE;
                else if (current == ROT270) return ROT90;
            } else {
                if (current == NONE) return ROT90;
                else if (current == ROT90) return ROT180;
                else if (current == ROT180) return ROT270;
                else if (current == ROT270) return NONE;
            }
            return current;
        }

        /**
         * Numeric form runs 0 to 3 in quarter turns, matching FromInt, which maps anything outside
         * 0 to 3 to NONE.
         */
        public int ToInt() {
            switch (this) {
                case NONE:
                    return 0;
                case ROT90:
                    return 1;
                case ROT180:
                    return 2;
                case ROT270:
                    return 3;
                default:
                    return 0;
            }
        }

        public static Rotations FromInt(int newVal) {
            switch (newVal) {
                case 0:
                    return NONE;
                case 1:
                    return ROT90;
                case 2:
                    return ROT180;
                case 3:
                    return ROT270;
                default:
                    return NONE;
            }
        }

        /**
         * True for the quarter turns that swap the reported width and height.
         */
        public boolean IsHorizontal() {
            if ((this == ROT90) || (this == ROT270))
                return true;
            else
                return false;
        }

    }

    public void Create(int x, int y) {
        width = x;
        height = y;
    }
}
