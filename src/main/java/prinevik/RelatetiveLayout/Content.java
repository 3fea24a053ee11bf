/*
 * Static screen and text metrics, read directly as shared global fields by the layout helpers.
 */
package prinevik.RelatetiveLayout;

public class Content 
{

public static float densityDPI;

public static boolean lock = true;
 public static boolean lock1 = true;

public static float textScale;

public static int screenX;

public static int screenY;

}
