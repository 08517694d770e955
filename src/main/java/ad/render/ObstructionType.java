/*
 * Four plain kinds of ad obstruction, with no data attached to any constant.
 */
package ad.render;

public enum ObstructionType {

    VIDEO_CONTROLS,

    CLOSE_AD,

    NOT_VISIBLE,

    OTHER
}
