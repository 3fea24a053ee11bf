/*
 * Copies Content's screen width and height into four int fields whenever an instance is built.
 */
package prinevik.RelatetiveLayout;

public class AddWidgetForTuner {
    int x = Content.screenX, y = Content.screenY, width= Content.screenX, height= Content.screenY;

}
