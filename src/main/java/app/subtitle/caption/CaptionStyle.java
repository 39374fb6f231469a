/*
 * Empty style type that Caption carries in its style field.
 */
package app.subtitle.caption;

public class CaptionStyle {


}
