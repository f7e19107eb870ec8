/*
 * A contract for transforming content, given its position index.
 */
package ns.kegend.youshenfen.util.zxing.encode;

interface Formatter {
    CharSequence format(CharSequence contents, int index);
}
