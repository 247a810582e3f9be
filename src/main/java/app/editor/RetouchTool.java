/*
 * Six constants naming the retouch tools, in declaration order.
 */
package app.editor;

public enum RetouchTool {
    Brush, Spot, LineLasso, LineSegment, Line, OneTap
}
