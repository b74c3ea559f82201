/*
 * Base for printable items that draw at, and may advance, a pen point.
 */
package weps;

import java.awt.Graphics;
import java.awt.Point;

abstract class printerObject { abstract void draw(Graphics g, Point pos); }
